/*
 * Test helper: write fills the segment chain block by block, and add records one sample's metadata
 * around that write.
 */
package yads;

/**
 * Writes sample bytes the way a SampleQueue's owner does: into blocks from the allocator, one
 * segment after another.
 */
final class Samples {

  static void write(SegmentBuffer buffer, BlockAllocator allocator, byte[] bytes) {
    int written = 0;
    while (written < bytes.length) {
      Segment segment = buffer.writeSegment;
      // A full segment gets a successor starting at its end. With 8-byte segments, 12 bytes fill 0
      // to 8, then 4 bytes of 8 to 16.
      if (buffer.totalBytes == segment.end) {
        segment = segment.next = new Segment(buffer.segmentSize, segment.end);
        buffer.writeSegment = segment;
      }
      // A block is taken only when a segment first receives bytes.
      if (segment.block == null) {
        segment.block = allocator.allocate();
      }
      int position = (int) (buffer.totalBytes - segment.start);
      int length = Math.min(bytes.length - written, buffer.segmentSize - position);
      System.arraycopy(bytes, written, segment.block.data, segment.block.offset + position, length);
      written += length;
      buffer.totalBytes += length;
    }
  }

  /** Appends one sample of the given bytes to the queue. */
  static void add(SampleQueue queue, BlockAllocator allocator, long timeUs, int flags,
      byte[] bytes, TrackOutputInfo outputInfo) {
    int i = queue.length;
    queue.timesUs[i] = timeUs;
    queue.flags[i] = flags;
    // The offset is the absolute total before writing. length rises only after the bytes are in
    // place, so the new sample is never counted before its bytes exist.
    queue.offsets[i] = queue.segmentBuffer.totalBytes;
    queue.sizes[i] = bytes.length;
    queue.outputInfos[i] = outputInfo;
    write(queue.segmentBuffer, allocator, bytes);
    queue.length++;
  }
}
