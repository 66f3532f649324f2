/*
 * Checks SegmentBuffer with 8-byte blocks, so segments cover 0 to 8, 8 to 16 and so on. The tests
 * read plain, encrypted and supplemental samples across segment ends, expect malformed headers to
 * throw, discard ended segments and recycle a chain.
 */
package yads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SegmentBufferTest {

  private final BlockAllocator allocator = new BlockAllocator(8);
  private final SegmentBuffer buffer = new SegmentBuffer(allocator);
  private final SampleInfo sampleInfo = new SampleInfo();
  private final DecoderInputBuffer sample = new DecoderInputBuffer();

  private static byte[] bytes(int... values) {
    byte[] bytes = new byte[values.length];
    for (int i = 0; i < values.length; i++) {
      bytes[i] = (byte) values[i];
    }
    return bytes;
  }

  private static byte[] content(ByteBuffer data) {
    return Arrays.copyOf(data.array(), data.position());
  }

  /** Writes the bytes after what the buffer holds and reads them back as one sample. */
  private void read(int flags, byte[] bytes) {
    sampleInfo.offset = buffer.totalBytes;
    sampleInfo.size = bytes.length;
    sampleInfo.outputInfo = new TrackOutputInfo(null, 0, 0, 0);
    sample.flags = flags;
    Samples.write(buffer, allocator, bytes);
    // Reading always starts at head; the second sample in the encrypted test, at offset 29, shows
    // that later samples are still found.
    SegmentBuffer.readSampleHeader(buffer.head, sample, sampleInfo, buffer.scratch);
  }

  @Test
  public void plainSampleReadsAcrossSegmentEnds() {
    byte[] bytes = bytes(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
    // The 12 bytes span segments 0 to 8 and 8 to 16.
    read(0, bytes);
    assertArrayEquals(bytes, content(sample.data));
    byte[] array = new byte[4];
    // Four bytes from offset 6 take 6 and 7 from the first segment and 8 and 9 from the second,
    // which is returned.
    Segment next = SegmentBuffer.readToArray(buffer.head, 6, array, 4);
    assertArrayEquals(bytes(6, 7, 8, 9), array);
    assertEquals(8, next.start);
  }

  @Test
  public void encryptedSampleWithAndWithoutSubsampleTable() {
    // A table of two subsamples (1 clear + 2 encrypted, 3 encrypted) after an 8-byte IV.
    read(0x40000000, bytes(0x88, 1, 2, 3, 4, 5, 6, 7, 8, 0, 2, 0, 1, 0, 0, 0, 2, 0, 0, 0, 0, 0, 3,
        11, 12, 13, 14, 15, 16));
    CryptoInfo crypto = sample.cryptoInfo;
    assertEquals(2, crypto.numSubSamples);
    assertArrayEquals(new int[] {1, 0}, crypto.numBytesOfClearData);
    assertArrayEquals(new int[] {2, 3}, crypto.numBytesOfEncryptedData);
    // The 8-byte IV is padded with zeros to 16 bytes.
    assertArrayEquals(bytes(1, 2, 3, 4, 5, 6, 7, 8, 0, 0, 0, 0, 0, 0, 0, 0), crypto.iv);
    assertArrayEquals(bytes(11, 12, 13, 14, 15, 16), content(sample.data));

    // No table: one subsample, all encrypted, after a 4-byte IV that the zeroed array pads.
    read(0x40000000, bytes(4, 9, 9, 9, 9, 21, 22, 23, 24, 25));
    // After the signal byte and the 4-byte IV, 5 bytes remain, all counted as encrypted.
    assertEquals(1, crypto.numSubSamples);
    assertEquals(0, crypto.numBytesOfClearData[0]);
    assertEquals(5, crypto.numBytesOfEncryptedData[0]);
    assertArrayEquals(bytes(9, 9, 9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), crypto.iv);
    assertArrayEquals(bytes(21, 22, 23, 24, 25), content(sample.data));
  }

  @Test
  public void supplementalDataFollowsTheSample() {
    // Flag 0x10000000: the big-endian length 3 splits the 5 bytes after it into 3 sample bytes and
    // 2 supplemental bytes.
    read(0x10000000, bytes(0, 0, 0, 3, 1, 2, 3, 4, 5));
    assertArrayEquals(bytes(1, 2, 3), content(sample.data));
    assertArrayEquals(bytes(4, 5), content(sample.supplementalData));
  }

  @Test
  public void badHeadersThrow() {
    byte[] ivTooLong = new byte[24];
    // An IV length of 17 is more than the 16 bytes an IV holds.
    ivTooLong[0] = 17;
    assertThrows(IllegalArgumentException.class, () -> read(0x40000000, ivTooLong));
    // Table bit, IV length 0 and count 5: five entries would need 30 bytes, but only 7 follow.
    assertThrows(IllegalArgumentException.class,
        () -> read(0x40000000, bytes(0x80, 0, 5, 0, 0, 0, 0, 0, 0, 0)));
    // The length 3 asks for more than the 2 bytes that follow it.
    assertThrows(IllegalArgumentException.class, () -> read(0x10000000, bytes(0, 0, 0, 3, 1, 2)));
  }

  @Test
  public void discardFreesEndedSegmentsAndMovesTheReadSegment() {
    // 20 bytes take three segments and three blocks.
    Samples.write(buffer, allocator, new byte[20]);
    Segment first = buffer.head;
    Block firstBlock = first.block;
    // No segment ends by -1, so nothing is freed.
    buffer.discardUpTo(-1);
    assertSame(first, buffer.head);
    assertEquals(3, allocator.allocatedCount);

    // Segment 0 to 8 ends before 15 and is freed. Segment 8 to 16 still holds byte 15, so it
    // becomes head and the read segment moves to it.
    buffer.discardUpTo(15);
    assertEquals(8, buffer.head.start);
    assertSame(buffer.head, buffer.readSegment);
    assertEquals(1, allocator.availableCount);
    assertEquals(2, allocator.allocatedCount);
    // The freed block is the first one handed out again.
    assertSame(firstBlock, allocator.allocate());
  }

  @Test
  public void recycledChainReturnsItsBlocksOnce() {
    Samples.write(buffer, allocator, new byte[20]);
    Segment head = buffer.head;
    buffer.recycleSegments(head);
    // The second call returns nothing more: the counts show the three blocks came back exactly
    // once.
    buffer.recycleSegments(head);
    assertEquals(3, allocator.availableCount);
    assertEquals(0, allocator.allocatedCount);
  }
}
