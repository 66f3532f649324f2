/*
 * Keeps one track's sample metadata in fixed-capacity parallel arrays and hands samples out in
 * order. The format comes first, then each sample's header and bytes through the SegmentBuffer,
 * then an end-of-stream marker once loading has stopped. The read-side methods are synchronized
 * because the owner appends while readers consume.
 */
package yads;

/**
 * Samples of one track. Its owner writes their bytes into the SegmentBuffer, fills the per-sample
 * arrays and raises length.
 */
public final class SampleQueue {

  public final SegmentBuffer segmentBuffer;

  public final Format format;

  /** Absolute index of the first sample held. */
  public int baseIndex;

  public int readIndex;

  /**
   * Number of queued samples. readIndex never passes it, and length must stay within the arrays'
   * capacity.
   */
  public int length;

  public final long[] timesUs;
  public final int[] flags;
  public final long[] offsets;
  public final int[] sizes;
  public final TrackOutputInfo[] outputInfos;

  public boolean formatRead;

  public final SampleInfo sampleInfo = new SampleInfo();

  public SampleQueue(SegmentBuffer segmentBuffer, Format format, int capacity) {
    this.segmentBuffer = segmentBuffer;
    this.format = format;
    timesUs = new long[capacity];
    flags = new int[capacity];
    offsets = new long[capacity];
    sizes = new int[capacity];
    outputInfos = new TrackOutputInfo[capacity];
  }

  public synchronized boolean isReady(boolean loadRequired) {
    // True once loading stops even when nothing is queued, because read then returns end of stream
    // instead of -3.
    return readIndex < length || !loadRequired;
  }

  /**
   * @return -5 when the format is read, -4 when a sample or the end of stream is read, -3 when
   *     nothing is read.
   */
  public synchronized int read(FormatHolder formatHolder, DecoderInputBuffer buffer,
      int readFlags, boolean loadRequired) {
    // The format always comes first and only once, even when samples are already queued.
    if (!formatRead) {
      formatHolder.format = format;
      formatRead = true;
      return -5;
    }
    if (readIndex < length) {
      buffer.timeUs = timesUs[readIndex];
      buffer.flags = flags[readIndex];
      sampleInfo.offset = offsets[readIndex];
      sampleInfo.size = sizes[readIndex];
      sampleInfo.outputInfo = outputInfos[readIndex];
      // sampleInfo is a single shared object that is overwritten for each sample before
      // readSampleHeader consumes it.
      SegmentBuffer.readSampleHeader(segmentBuffer.readSegment, buffer, sampleInfo,
          segmentBuffer.scratch);
      readIndex++;
      return -4;
    }
    if (!loadRequired) {
      // Flag 4 marks end of stream, and no sample bytes are written.
      buffer.flags = 4;
      return -4;
    }
    return -3;
  }

  /**
   * @return How many waiting samples lie before positionUs; the read index stays.
   */
  public synchronized int skipTo(long positionUs, boolean loadRequired) {
    int count = 0;
    // Counts only samples strictly earlier than positionUs: with times 0, 10000 and 20000 and
    // readIndex 0, a position of 15000 gives 2.
    while (readIndex + count < length && timesUs[readIndex + count] < positionUs) {
      count++;
    }
    return count;
  }
}
