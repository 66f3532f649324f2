/*
 * Read side of one track: readiness, errors, reading the format or samples, and skipping to a
 * position.
 */
package yads;

public interface SampleStream {

  boolean isReady();

  void maybeThrowError();

  int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags);

  int skipData(long positionUs);
}
