/*
 * Where one sample's bytes start, how many there are and its encryption settings.
 */
package yads;

public final class SampleInfo {

  /** Absolute position of the sample's first byte. */
  public long offset;

  public int size;

  public TrackOutputInfo outputInfo;
}
