/*
 * Pairs the context a player uses with its data source factory. Both are fixed at construction.
 */
package yads;

import android.content.Context;

public final class PlayerHandle {

  public final Context context;
  public final DataSourceFactory dataSourceFactory;

  public PlayerHandle(Context context, DataSourceFactory dataSourceFactory) {
    this.context = context;
    this.dataSourceFactory = dataSourceFactory;
  }
}
