/*
 * Immutable record of one sample event for a dispatcher's listener. It holds the data and track
 * type, the format, the selection reason and data, and the start and end times in milliseconds.
 */
package yads;

public final class SampleEvent {

  public final int dataType;
  public final int trackType;
  public final Format format;
  public final int selectionReason;
  public final Object selectionData;
  public final long startTimeMs;
  public final long endTimeMs;

  public SampleEvent(int dataType, int trackType, Format format, int selectionReason,
      Object selectionData, long startTimeMs, long endTimeMs) {
    this.dataType = dataType;
    this.trackType = trackType;
    this.format = format;
    this.selectionReason = selectionReason;
    this.selectionData = selectionData;
    this.startTimeMs = startTimeMs;
    this.endTimeMs = endTimeMs;
  }
}
