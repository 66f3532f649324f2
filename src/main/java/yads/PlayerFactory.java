/*
 * Declares PlayerFactory, a class with no fields or methods.
 */
package yads;

public final class PlayerFactory {
}
