/*
 * Forwards each event to the single listener given at construction, on the calling thread. It also
 * turns microsecond positions into event milliseconds.
 */
package yads;

public final class SampleEventDispatcher {

  public interface Listener {
    void onSampleEvent(SampleEvent event);
  }

  public final Listener listener;

  public SampleEventDispatcher(Listener listener) {
    this.listener = listener;
  }

  public void dispatch(SampleEvent event) {
    listener.onSampleEvent(event);
  }

  /**
   * Microseconds to milliseconds; the unset time -9223372036854775807L stays unset.
   */
  public long convert(long positionUs) {
    // Integer division truncates toward zero: 1500 becomes 1 and -1500 becomes -1.
    return positionUs == -9223372036854775807L ? positionUs : positionUs / 1000;
  }
}
