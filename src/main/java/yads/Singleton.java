/*
 * The lock is one static object, so every caller synchronizes on the same monitor.
 */
package yads;

public final class Singleton {

  /** The shared instance, set once by SingletonProvider under lock. */
  public static volatile Singleton instance;

  public static final Object lock = new Object();
}
