/*
 * Builds player components around one Context resolved at construction; every create call returns
 * a new object, and the queue and data factories each get their own new Clock.
 */
package yads;

import android.content.Context;

public final class ComponentFactory implements ComponentFactoryApi {

  public final Context context;

  public ComponentFactory(Context context) {
    this.context = ContextUtils.resolve(context);
  }

  public final PlayerHandle createPlayerHandle() {
    Constants cs = Constants.INSTANCE;
    return PlayerHandles.create(context, createDataSourceFactory());
  }

  public final DataSourceFactory createDataSourceFactory() {
    return new DataSourceFactory(context);
  }

  public final void ensureInitialized() {
    // Reading Constants.INSTANCE loads and initializes the Constants class; nothing else happens
    // here.
    Constants cs = Constants.INSTANCE;
  }

  public final QueueFactory createQueueFactory() {
    return new QueueFactory(new Clock());
  }

  public final DataFactory createDataFactory() {
    return new DataFactory(new Clock());
  }

  public final PlayerFactory createPlayerFactory() {
    return new PlayerFactory();
  }
}
