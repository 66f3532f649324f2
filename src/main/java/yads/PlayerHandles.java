/*
 * Static factory that builds a PlayerHandle from the given context and data source factory,
 * passing both unchanged.
 */
package yads;

import android.content.Context;

public final class PlayerHandles {

  public static PlayerHandle create(Context context, DataSourceFactory dataSourceFactory) {
    return new PlayerHandle(context, dataSourceFactory);
  }
}
