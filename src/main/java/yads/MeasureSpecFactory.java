/*
 * Contract for turning a width and a height measure spec into a MeasureResult.
 */
package yads;

public interface MeasureSpecFactory {

  MeasureResult measure(int width, int heightMeasureSpec);
}
