/*
 * Runs in turn the factory, a measurement, an RSA and AES encryption, four reads from a track
 * stream holding a plain and an encrypted sample, a segment discard and the singleton lookup,
 * printing each result.
 */
package yads;

import android.view.View.MeasureSpec;

import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each part once on input of its own, printing what comes back: mvn -B test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {

  @Test
  public void run() throws Exception {
    ComponentFactory factory = new ComponentFactory(RuntimeEnvironment.getApplication());
    PlayerHandle handle = factory.createPlayerHandle();
    System.out.println("Components " + handle.context + " " + handle.dataSourceFactory.context + " "
        + factory.createQueueFactory().clock + " " + factory.createPlayerFactory());

    // Mode 0 is unspecified. Per the provider's test, this prints width 300 and an exact height
    // spec of 100.
    MeasureResult measured = new MeasureSpecProvider().measure(300, MeasureSpec.makeMeasureSpec(1000, 0));
    System.out.println("Measured " + measured.width + " " + MeasureSpec.toString(measured.height));

    KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
    rsa.initialize(2048);
    // By the layout the encryptor test checks, 4 header bytes, a 256-byte RSA block and 5 payload
    // bytes padded to 16 print 276.
    byte[] encrypted = new RsaAesEncryptor(7, "")
        .encrypt(new byte[5], new byte[16], new byte[16], rsa.generateKeyPair().getPublic());
    System.out.println("Encrypted length " + encrypted.length);

    // A plain sample, then an encrypted one: signal byte for a 4-byte IV, the IV, 3 bytes.
    BlockAllocator allocator = new BlockAllocator(8);
    SegmentBuffer segmentBuffer = new SegmentBuffer(allocator);
    Format format = new Format();
    SampleQueue queue = new SampleQueue(segmentBuffer, format, 2);
    Samples.add(queue, allocator, 0, 0, "plain sample".getBytes(), null);
    Samples.add(queue, allocator, 1000, 0x40000000, new byte[] {4, 1, 2, 3, 4, 'e', 'n', 'c'},
        new TrackOutputInfo(new byte[16], 1, 0, 0));
    ExoTrackGroup group = new ExoTrackGroup(new int[] {2}, new Format[] {format},
        new SampleEventDispatcher(event -> System.out.println("Format event, track type " + event.trackType)));
    TrackSampleStream stream = new TrackSampleStream(group, group, queue, 0);
    FormatHolder holder = new FormatHolder();
    DecoderInputBuffer buffer = new DecoderInputBuffer();
    // The reads give -5 with the format, the plain text, "enc" with IV byte 1 and, since loading
    // is not required, end of stream. The listener prints once.
    for (int i = 0; i < 4; i++) {
      int result = stream.readData(holder, buffer, 0);
      System.out.println("Read " + result + ": " + (result == -5 ? holder.format
          : buffer.isFlagSet(4) ? "end of stream" : new String(buffer.data.array(), 0, buffer.data.position())
          + (buffer.isFlagSet(0x40000000) ? ", IV " + buffer.cryptoInfo.iv[0] : "")));
    }

    segmentBuffer.discardUpTo(16);
    System.out.println("Blocks free " + allocator.availableCount + ", in use " + allocator.allocatedCount);
    System.out.println("Singleton " + SingletonProvider.getInstance());
  }
}
