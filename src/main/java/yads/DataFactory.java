/*
 * Keeps the Clock it is constructed with and nothing else.
 */
package yads;

public final class DataFactory {

  public final Clock clock;

  public DataFactory(Clock clock) {
    this.clock = clock;
  }
}
