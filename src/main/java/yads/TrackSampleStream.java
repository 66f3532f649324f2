/*
 * Feeds one track's SampleQueue to the player, gated by the owning group: an empty group yields
 * nothing, and when slots exist, reads and skips stop at the count the slots allow this track. The
 * first read past these checks, or the first forward skip, dispatches one SampleEvent with this
 * track's type and format, only once.
 */
package yads;

public final class TrackSampleStream implements SampleStream {

  public final ExoTrackGroup playlist;
  public final ExoTrackGroup track;
  public final SampleQueue sampleQueue;
  public final int trackIndex;

  public boolean formatSent;

  public TrackSampleStream(
      ExoTrackGroup playlist,
      ExoTrackGroup track,
      SampleQueue sampleQueue,
      int trackIndex
  ) {
    this.playlist = playlist;
    this.track = track;
    this.sampleQueue = sampleQueue;
    this.trackIndex = trackIndex;
  }

  @Override
  public boolean isReady() {
    return !playlist.isEmpty() && sampleQueue.isReady(playlist.loadRequired);
  }

  @Override
  public void maybeThrowError() {
    // Do nothing.
  }

  @Override
  public int readData(
      FormatHolder formatHolder,
      DecoderInputBuffer buffer,
      int readFlags
  ) {
    // -3: nothing read
    if (playlist.isEmpty()) {
      return -3;
    }
    final SampleSlots slots = playlist.slots;
    if (slots != null) {
      // With baseIndex 10 and readIndex 2 the next sample is 12, so an allowed count of 12 or less
      // leaves nothing to read.
      final int absoluteIndex = sampleQueue.baseIndex + sampleQueue.readIndex;
      final int availableCount = slots.countUpTo(trackIndex + 1);
      if (availableCount <= absoluteIndex) {
        return -3;
      }
    }
    // The event goes out before the queue read, whatever that read returns.
    if (!formatSent) {
      playlist.dispatcher.dispatch(new SampleEvent(
          1,
          playlist.trackTypes[trackIndex],
          playlist.formats[trackIndex],
          0,
          null,
          playlist.dispatcher.convert(this.playlist.position),
          -9223372036854775807L
      ));
      formatSent = true;
    }
    return sampleQueue.read(formatHolder, buffer, readFlags, playlist.loadRequired);
  }

  @Override
  public int skipData(long positionUs) {
    if (playlist.isEmpty()) {
      return 0;
    }
    int skipCount = sampleQueue.skipTo(positionUs, playlist.loadRequired);
    final SampleSlots slots = playlist.slots;
    if (slots != null) {
      final int absoluteIndex = sampleQueue.baseIndex + sampleQueue.readIndex;
      // Caps the skip so it never passes the slot count; for example, 5 requested with 3 available
      // gives 3.
      final int availableCount = slots.countUpTo(trackIndex + 1) - absoluteIndex;
      skipCount = Math.min(skipCount, availableCount);
    }
    // readIndex changes under the queue's lock; a negative count or a move past the queue length
    // throws.
    synchronized (sampleQueue) {
      int newReadIndex = sampleQueue.readIndex + skipCount;
      if (skipCount < 0 || newReadIndex > sampleQueue.length) {
        throw new IllegalArgumentException();
      }
      sampleQueue.readIndex = newReadIndex;
    }
    if (skipCount > 0 && !formatSent) {
      // Report the start of reading once.
      playlist.dispatcher.dispatch(new SampleEvent(
          1,
          playlist.trackTypes[trackIndex],
          playlist.formats[trackIndex],
          0,
          null,
          playlist.dispatcher.convert(this.playlist.position),
          -9223372036854775807L
      ));
      formatSent = true;
    }
    return skipCount;
  }
}
