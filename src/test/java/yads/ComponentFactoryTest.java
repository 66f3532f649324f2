/*
 * Checks that a factory given a ContextWrapper keeps the underlying Application and passes that
 * same object to the player handle and to its data source factory. It also checks that the queue
 * and data factories receive a clock.
 */
package yads;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentFactoryTest {

  @Test
  public void componentsShareTheApplicationContext() {
    Application application = RuntimeEnvironment.getApplication();
    ComponentFactory factory = new ComponentFactory(new ContextWrapper(application));
    assertSame(application, factory.context);
    PlayerHandle handle = factory.createPlayerHandle();
    assertSame(application, handle.context);
    assertSame(application, handle.dataSourceFactory.context);
    assertNotNull(factory.createQueueFactory().clock);
    assertNotNull(factory.createDataFactory().clock);
  }
}
