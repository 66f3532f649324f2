/*
 * Holds one shared Constants instance and has no other state.
 */
package yads;

public final class Constants {

  public static final Constants INSTANCE = new Constants();
}
