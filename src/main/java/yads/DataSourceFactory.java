/*
 * Keeps the Android Context it is constructed with and nothing else.
 */
package yads;

import android.content.Context;

public final class DataSourceFactory {

  public final Context context;

  public DataSourceFactory(Context context) {
    this.context = context;
  }
}
