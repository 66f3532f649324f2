/*
 * Declares Clock, which holds no state; the factories keep a reference to one.
 */
package yads;

public final class Clock {
}
