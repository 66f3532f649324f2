/*
 * State that a track group's streams share: whether loading goes on, optional per-slot read
 * limits, the track types and formats, the event dispatcher and the playback position in
 * microseconds. A group with no track types counts as empty.
 */
package yads;

public final class ExoTrackGroup {

  /** Whether more samples are still to be loaded. */
  public boolean loadRequired;

  /** Limits which samples may be read; null for no limit. */
  public SampleSlots slots;

  public final int[] trackTypes;

  public final Format[] formats;

  public final SampleEventDispatcher dispatcher;

  public long position;

  public ExoTrackGroup(int[] trackTypes, Format[] formats, SampleEventDispatcher dispatcher) {
    this.trackTypes = trackTypes;
    this.formats = formats;
    this.dispatcher = dispatcher;
  }

  public boolean isEmpty() {
    return trackTypes.length == 0;
  }
}
