/*
 * Out-parameter that a read fills with the format when it returns -5.
 */
package yads;

public final class FormatHolder {

  public Format format;
}
