package yads;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class SegmentBuffer {
  public final Allocator allocator;

  public final int segmentSize;

  public Segment head;

  public Segment readSegment;

  public Segment writeSegment;

  public long totalBytes;

  public final ScratchBuffer scratch;

  /**
   * The allocator must be a BlockAllocator; segment size is taken from its block size, and the
   * same cast is repeated wherever blocks are returned.
   */
  public SegmentBuffer(Allocator allocator) {
    this.allocator = allocator;
    this.segmentSize = ((BlockAllocator) allocator).blockSize();
    this.scratch = new ScratchBuffer(32);

    // Initialize the first segment
    Segment firstSegment = new Segment(segmentSize, 0);
    // head, readSegment and writeSegment all start on one segment that begins at absolute position
    // 0.
    this.head = firstSegment;
    this.readSegment = firstSegment;
    this.writeSegment = firstSegment;
  }

  /**
   * Discards all segments that are completely before the given offset
   * @param offset Discard all segments up to and including this offset. Use -1 to discard none.
   */
  public void discardUpTo(long offset) {
    if (offset == -1) return;
    // Frees every head segment whose end is at or before offset. offset must be below the end of
    // the last segment, since the loop follows head.next.
    while (offset >= head.end) {
      BlockAllocator blockAllocator = (BlockAllocator) allocator;
      Block block = head.block;
      // Return the block of the head segment to the allocator
      synchronized (blockAllocator) {
        blockAllocator.availableBlocks[blockAllocator.availableCount++] = block;
        blockAllocator.allocatedCount--;
        blockAllocator.notifyAll();
      }
      head.block = null;
      Segment nextSegment = head.next;
      head.next = null;
      head = nextSegment;
    }
    // If the read segment was among those freed, reading resumes at the new head.
    if (readSegment.start < head.start) {
      readSegment = head;
    }
  }

  public void recycleSegments(Segment head) {
    // A chain whose head has no block was already recycled; clearing head.block below makes a
    // second call return here.
    if (head.block == null) return;
    BlockAllocator blockAllocator = (BlockAllocator) allocator;
    // Recycle blocks until the chain ends or reaches a segment without a block
    synchronized (blockAllocator) {
      Segment current = head;
      while (current != null) {
        blockAllocator.availableBlocks[blockAllocator.availableCount++] = current.block;
        blockAllocator.allocatedCount--;
        current = current.next;
        // A segment without a block ends the chain, so its successors are not returned twice.
        if (current != null && current.block == null) {
          current = null;
        }
      }
      blockAllocator.notifyAll();
    }
    head.block = null;
    head.next = null;
  }

  /**
   * Reads encryption data, supplemental data and the sample payload from the buffer.
   *
   * @param segment The segment to start reading from.
   * @param outSample The buffer that receives the sample.
   * @param sampleInfo The offset, size and encryption data of the sample.
   * @param scratch A scratch buffer for reading headers.
   * @return The segment where reading stopped.
   */
  public static Segment readSampleHeader(Segment segment, DecoderInputBuffer outSample,
                           SampleInfo sampleInfo, ScratchBuffer scratch) {
    // Reads a header of one signal byte, the IV, then optionally a subsample table, and advances
    // sampleInfo past it.
    if (outSample.isFlagSet(1073741824)) {
      long absolute = sampleInfo.offset;
      // Read the signal byte.
      scratch.reserve(1);
      segment = readToArray(segment, absolute, scratch.data, 1);
      absolute++;
      final byte signalByte = scratch.data[0];
      // High bit marks a subsample table; the low 7 bits give the IV length. Example: 0x88 means a
      // table and an 8-byte IV.
      final boolean subsampleEncryption = (signalByte & 0x80) != 0;
      int ivSize = signalByte & 0x7F;
      // Ensure capacity of the crypto information.
      if (outSample.cryptoInfo.iv == null) {
        outSample.cryptoInfo.iv = new byte[16];
      } else {
        // The IV array holds 16 bytes and is zeroed first, so an IV shorter than 16 bytes ends in
        // zero padding.
        Arrays.fill(outSample.cryptoInfo.iv, (byte) 0);
      }
      if (ivSize > outSample.cryptoInfo.iv.length) {
        throw new IllegalArgumentException("Invalid IV size: " + ivSize);
      }
      // Read the next ivSize bytes.
      segment = readToArray(segment, absolute, outSample.cryptoInfo.iv, ivSize);
      absolute += ivSize;
      // Handle the case where there is no subsample information.
      int subsampleCount;
      if (subsampleEncryption) {
        scratch.reserve(2);
        segment = readToArray(segment, absolute, scratch.data, 2);
        absolute += 2;
        subsampleCount = scratch.readUnsignedShort();
      } else {
        subsampleCount = 1; // No subsample information means 1 subsample.
      }
      // Ensure capacity for the subsample information.
      int[] clearDataSizes = outSample.cryptoInfo.numBytesOfClearData;
      // Arrays are reused when large enough and are handed on through cryptoInfo.set rather than
      // stored back directly.
      if (clearDataSizes == null || clearDataSizes.length < subsampleCount) {
        clearDataSizes = new int[subsampleCount];
      }
      int[] encryptedDataSizes = outSample.cryptoInfo.numBytesOfEncryptedData;
      if (encryptedDataSizes == null || encryptedDataSizes.length < subsampleCount) {
        encryptedDataSizes = new int[subsampleCount];
      }
      if (subsampleEncryption) {
        // Each entry is a 2-byte clear size plus a 4-byte encrypted size. Example: 3 subsamples
        // need 18 bytes, which must fit in the bytes left in the sample.
        int headerSize = subsampleCount * 6;
        if (headerSize > sampleInfo.size - (int) (absolute - sampleInfo.offset)) {
          throw new IllegalArgumentException("Invalid subsample count: " + subsampleCount);
        }
        scratch.reserve(headerSize);
        segment = readToArray(segment, absolute, scratch.data, headerSize);
        absolute += headerSize;
        scratch.setPosition(0);
        for (int i = 0; i < subsampleCount; i++) {
          clearDataSizes[i] = scratch.readUnsignedShort();
          encryptedDataSizes[i] = scratch.readInt();
        }
      } else {
        // Without a table, one subsample covers the rest of the sample, all encrypted.
        clearDataSizes[0] = 0;
        encryptedDataSizes[0] = sampleInfo.size - (int) (absolute - sampleInfo.offset);
      }
      // There is now sufficient information for the cryptoInfo to be applied directly.
      TrackOutputInfo sampleOutputInfo = sampleInfo.outputInfo;
      outSample.cryptoInfo.set(
        subsampleCount,
        clearDataSizes,
        encryptedDataSizes,
        sampleOutputInfo.key, // key
        outSample.cryptoInfo.iv,
        sampleOutputInfo.mode, // mode
        sampleOutputInfo.encryptedBlocks,
        sampleOutputInfo.clearBlocks
      );
      // Advance past the bytes read.
      int bytesRead = (int) (absolute - sampleInfo.offset);
      // Example: 1 signal byte + 8 IV + 2 count + 18 table = 29 bytes skipped before the payload.
      sampleInfo.offset += bytesRead;
      sampleInfo.size -= bytesRead;
    }
    // Supplemental data: a 4-byte sample length, the sample data, then the supplemental bytes.
    if (outSample.isFlagSet(268435456)) {
      // Read the next 4 bytes.
      scratch.reserve(4);
      Segment sampleSegment = readToArray(segment, sampleInfo.offset, scratch.data, 4);
      int len = scratch.readInt();
      sampleInfo.offset += 4;
      sampleInfo.size -= 4;
      // The declared length must fit in what remains; everything after it becomes supplemental
      // data.
      if (len < 0 || len > sampleInfo.size) {
        throw new IllegalArgumentException("Invalid sample length: " + len);
      }
      // Ensure the buffer has sufficient size.
      outSample.setSize(len);
      // Read the sample data into the buffer.
      Segment supplementalSegment = readToBuffer(sampleSegment, sampleInfo.offset, outSample.data, len);
      sampleInfo.offset += len;
      sampleInfo.size -= len;

      // The supplemental buffer is reallocated only when too small, otherwise cleared and reused.
      if (outSample.supplementalData == null || outSample.supplementalData.capacity() < sampleInfo.size) {
        outSample.supplementalData = ByteBuffer.allocate(sampleInfo.size);
      } else {
        outSample.supplementalData.clear();
      }
      // Read the remaining bytes as supplemental data.
      return readToBuffer(supplementalSegment, sampleInfo.offset,
        outSample.supplementalData, sampleInfo.size);
    } else {
      // Ensure the buffer has sufficient size.
      outSample.setSize(sampleInfo.size);
      // Read the sample data into the buffer.
      return readToBuffer(segment, sampleInfo.offset, outSample.data, sampleInfo.size);
    }
  }

  /**
   * Reads {@code validLength} bytes to {@code data} starting at {@code absolute}.
   *
   * @param segment Segment to start reading from.
   * @param absolute The absolute position to start reading from.
   * @param data  The buffer into which the read data should be written.
   * @param validLength The number of bytes to read.
   * @return The segment where reading stopped.
   */
  public static Segment readToBuffer(Segment segment, long absolute, ByteBuffer data, int validLength) {
    // The chain must cover absolute through absolute + validLength. Returns the segment holding
    // the next unread position, which is null when the read ends at the end of the last segment.
    // Example: segments [0,64) and [64,128); reading 10 bytes at 60 copies 4 then 6 and returns
    // the second.
    Segment s = segment;
    long position = absolute;
    int remaining = validLength;
    // Advance to the segment that covers the position.
    while (position >= s.end) {
      s = s.next;
    }
    int length;
    while (remaining > 0) {
      length = Math.min(remaining, (int) (s.end - position));
      data.put(s.block.data, s.block.offset + (int) (position - s.start) , length);
      remaining -= length;
      position += length;
      if (position == s.end) {
        s = s.next;
      }
    }
    return s;
  }

  /**
   * Same traversal as readToBuffer; bytes land in data starting at index 0.
   */
  public static Segment readToArray(Segment segment, long absolute, byte[] data, int validLength) {
    Segment s = segment;
    long position = absolute;
    int remaining = validLength;
    // Advance to the segment that covers the position.
    while (position >= s.end) {
      s = s.next;
    }
    int length;
    while (remaining > 0) {
      length = Math.min(remaining, (int) (s.end - position));
      System.arraycopy(s.block.data, s.block.offset + (int) (position - s.start), data, validLength - remaining, length);
      remaining -= length;
      position += length;
      if (position == s.end) {
        s = s.next;
      }
    }
    return s;
  }
}
