/*
 * Keeps the Clock it is constructed with and nothing else.
 */
package yads;

public final class QueueFactory {

  public final Clock clock;

  public QueueFactory(Clock clock) {
    this.clock = clock;
  }
}
