package yads;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;

/**
 * The library's start: each job once, on input of its own, printing what comes back. Run it with
 * {@code mvn -B test -Dtest=Example}.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

  @Test
  public void run() throws Exception {
    // J1: components from a context.
    ComponentFactory factory = new ComponentFactory(RuntimeEnvironment.getApplication());
    factory.ensureInitialized();
    PlayerHandle handle = factory.createPlayerHandle();
    System.out.println("J1 handle context " + handle.context + ", data source context "
        + handle.dataSourceFactory.context + ", queue clock " + factory.createQueueFactory().clock
        + ", data clock " + factory.createDataFactory().clock
        + ", player factory " + factory.createPlayerFactory());

    // J2: a tenth of the height, exactly.
    MeasureResult measured = new MeasureSpecProvider()
        .measure(300, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
    System.out.println("J2 width " + measured.width + ", height "
        + View.MeasureSpec.getSize(measured.height) + " exactly: "
        + (View.MeasureSpec.getMode(measured.height) == View.MeasureSpec.EXACTLY));

    // J3: encrypt a payload.
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair rsa = generator.generateKeyPair();
    byte[] encrypted = new RsaAesEncryptor(7, "")
        .encrypt("hello".getBytes(StandardCharsets.UTF_8), new byte[16], new byte[16], rsa.getPublic());
    System.out.println("J3 encrypted length " + encrypted.length);

    // J4 and J7: a plain and an encrypted sample, read through a TrackSampleStream.
    BlockAllocator allocator = new BlockAllocator(8);
    SegmentBuffer segmentBuffer = new SegmentBuffer(allocator);
    Format format = new Format();
    SampleQueue queue = new SampleQueue(segmentBuffer, format, 4);
    Samples.add(queue, allocator, 0, 0, "plain sample".getBytes(StandardCharsets.UTF_8), null);
    // Signal byte: no subsample table, 4-byte IV; then the IV and the encrypted bytes.
    Samples.add(queue, allocator, 1000, 0x40000000,
        new byte[] {4, 1, 2, 3, 4, 9, 9, 9}, new TrackOutputInfo(new byte[16], 1, 0, 0));
    ExoTrackGroup group = new ExoTrackGroup(new int[] {2}, new Format[] {format},
        new SampleEventDispatcher(event -> System.out.println(
            "J7 event: track type " + event.trackType + " at " + event.startTimeMs + " ms")));
    group.loadRequired = false;
    TrackSampleStream stream = new TrackSampleStream(group, group, queue, 0);
    FormatHolder holder = new FormatHolder();
    DecoderInputBuffer buffer = new DecoderInputBuffer();
    System.out.println("J7 ready " + stream.isReady() + ", format read "
        + stream.readData(holder, buffer, 0) + " " + (holder.format == format));
    int result = stream.readData(holder, buffer, 0);
    System.out.println("J4 plain sample " + result + ": "
        + new String(buffer.data.array(), 0, buffer.data.position(), StandardCharsets.UTF_8));
    result = stream.readData(holder, buffer, 0);
    System.out.println("J4 encrypted sample " + result + " at " + buffer.timeUs + " us: "
        + buffer.data.position() + " bytes, encrypted " + buffer.cryptoInfo.numBytesOfEncryptedData[0]
        + ", IV starts " + buffer.cryptoInfo.iv[0]);
    result = stream.readData(holder, buffer, 0);
    System.out.println("J7 then " + result + ", end of stream " + buffer.isFlagSet(4));

    // J5: free what was read.
    segmentBuffer.discardUpTo(16);
    System.out.println("J5 blocks free " + allocator.availableCount + ", in use "
        + allocator.allocatedCount + ", reading from " + segmentBuffer.readSegment.start);

    // J6: one shared instance.
    System.out.println("J6 same instance " + (SingletonProvider.getInstance() == SingletonProvider.getInstance()));
  }
}
