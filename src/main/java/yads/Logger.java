package yads;

public final class Logger {

  /** Switches logging on; off by default. */
  public static boolean enabled;
}
