/*
 * Turns a height spec into an exact spec of one tenth its size, rounded (500 gives 50); width
 * passes through unchanged.
 */
package yads;

import android.view.View;

import kotlin.math.MathKt;

public final class MeasureSpecProvider implements MeasureSpecFactory {

  /**
   * Shared across calls; each measure overwrites it.
   */
  public final MeasureResult measureResult = new MeasureResult();

  @Override
  public MeasureResult measure(int width, int heightMeasureSpec) {
    int size = MathKt.roundToInt(0.1f * View.MeasureSpec.getSize(heightMeasureSpec));

    measureResult.width = width;
    measureResult.height = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    return measureResult;
  }
}
