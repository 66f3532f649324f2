package yads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasureSpecProviderTest {

  @Test
  public void heightIsAnExactTenthAndTheResultIsReused() {
    // Checks that measure keeps the width, returns an EXACTLY spec of a tenth of the height spec's
    // size, and fills the same MeasureResult on every call.
    MeasureSpecProvider provider = new MeasureSpecProvider();
    MeasureResult result = provider.measure(300, MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
    assertEquals(300, result.width);
    assertEquals(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), result.height);
    // 56 gives 6, not 5, so the tenth is not truncated. The earlier result changes too because the
    // object is shared.
    assertSame(result, provider.measure(1, MeasureSpec.makeMeasureSpec(56, MeasureSpec.EXACTLY)));
    assertEquals(MeasureSpec.makeMeasureSpec(6, MeasureSpec.EXACTLY), result.height);
  }
}
