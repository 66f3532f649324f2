/*
 * Drives a TrackSampleStream over one queue of three 2-byte samples and one track group. It checks
 * readiness, the order of format, samples and end, limits from SampleSlots, an empty group, and
 * that the format event goes out only once.
 */
package yads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TrackSampleStreamTest {

  private final BlockAllocator allocator = new BlockAllocator(8);
  private final Format format = new Format();
  private final SampleQueue queue = new SampleQueue(new SegmentBuffer(allocator), format, 4);
  private final List<SampleEvent> events = new ArrayList<>();
  private final ExoTrackGroup group =
      new ExoTrackGroup(new int[] {2}, new Format[] {format}, new SampleEventDispatcher(events::add));
  private final TrackSampleStream stream = new TrackSampleStream(group, group, queue, 0);
  private final FormatHolder holder = new FormatHolder();
  private final DecoderInputBuffer buffer = new DecoderInputBuffer();

  /** Three samples of two bytes each, at 0, 10 and 20 ms. */
  private void addSamples() {
    for (int i = 0; i < 3; i++) {
      Samples.add(queue, allocator, i * 10_000, 1, new byte[] {(byte) i, (byte) i}, null);
    }
  }

  @Test
  public void readsTheFormatThenSamplesThenTheEnd() {
    group.loadRequired = true;
    group.position = 5_000_000;
    // With loading still required and nothing queued, the stream is not ready.
    assertFalse(stream.isReady());
    addSamples();
    assertTrue(stream.isReady());
    assertEquals(-5, stream.readData(holder, buffer, 0));
    assertSame(format, holder.format);
    assertEquals(-4, stream.readData(holder, buffer, 0));
    assertArrayEquals(new byte[] {0, 0}, Arrays.copyOf(buffer.data.array(), buffer.data.position()));
    assertEquals(-4, stream.readData(holder, buffer, 0));
    assertEquals(10_000, buffer.timeUs);
    assertEquals(-4, stream.readData(holder, buffer, 0));
    // All three samples have been read, and -3 means wait while loading goes on.
    assertEquals(-3, stream.readData(holder, buffer, 0));
    group.loadRequired = false;
    // Once loading stops, the same call reports end of stream through flag 4.
    assertEquals(-4, stream.readData(holder, buffer, 0));
    assertTrue(buffer.isFlagSet(4));

    assertEquals(1, events.size());
    assertEquals(2, events.get(0).trackType);
    // The position of 5000000 microseconds becomes 5000 milliseconds in the one event.
    assertEquals(5000, events.get(0).startTimeMs);
  }

  @Test
  public void nothingIsReadWhileSlotsForbidOrTheGroupIsEmpty() {
    addSamples();
    group.slots = new SampleSlots(new int[] {0, 1});
    assertEquals(-5, stream.readData(holder, buffer, 0));
    assertEquals(-4, stream.readData(holder, buffer, 0));
    // Slots {0, 1} allow one sample, so the next read returns -3 even though two more are queued.
    assertEquals(-3, stream.readData(holder, buffer, 0));
    assertEquals(1, queue.readIndex);

    ExoTrackGroup empty = new ExoTrackGroup(new int[0], new Format[0], group.dispatcher);
    TrackSampleStream emptyStream = new TrackSampleStream(empty, empty, queue, 0);
    // An empty group is never ready, reads nothing and skips nothing.
    assertFalse(emptyStream.isReady());
    assertEquals(-3, emptyStream.readData(holder, buffer, 0));
    assertEquals(0, emptyStream.skipData(100_000));
  }

  @Test
  public void skipIsClampedBySlotsAndSendsTheFormatEventOnce() {
    addSamples();
    group.slots = new SampleSlots(new int[] {0, 2});
    group.position = -9223372036854775807L;
    // Times 0, 10000 and 20000 all lie before 100000, but the slots cap the skip at 2 and the read
    // index moves by that amount.
    assertEquals(2, stream.skipData(100_000));
    assertEquals(2, queue.readIndex);
    assertEquals(1, events.size());
    // The unset position passes through convert unchanged.
    assertEquals(-9223372036854775807L, events.get(0).startTimeMs);
    group.slots = null;
    // Without slots, only the last sample remains to skip.
    assertEquals(1, stream.skipData(100_000));
    // Skipping does not count as reading the format, yet the format event is not sent a second
    // time.
    assertEquals(-5, stream.readData(holder, buffer, 0));
    assertEquals(1, events.size());
  }

  @Test
  public void skipBelowZeroThrows() {
    addSamples();
    queue.readIndex = 2;
    group.slots = new SampleSlots(new int[] {0, 1});
    // Read index 2 is already past the one sample the slots allow, so the skip count would be
    // negative.
    assertThrows(IllegalArgumentException.class, () -> stream.skipData(100_000));
  }
}
