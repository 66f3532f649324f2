/*
 * Picks the application context of an Android context, falling back to the context itself when
 * getApplicationContext returns null.
 */
package yads;

import android.content.Context;

public final class ContextUtils {

  /**
   * The application context of the given context, or the given context where it has none.
   */
  public static Context resolve(Context context) {
    Context applicationContext = context.getApplicationContext();
    return applicationContext != null ? applicationContext : context;
  }
}
