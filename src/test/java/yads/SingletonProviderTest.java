/*
 * Releases eight threads at once through a barrier, each making a first call to getInstance, and
 * expects all of them to get the same object.
 */
package yads;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class SingletonProviderTest {

  @Test
  public void concurrentFirstCallsShareOneInstance() throws Exception {
    // Clearing the static instance makes these the first calls even if another test already
    // created one.
    Singleton.instance = null;
    ExecutorService pool = Executors.newFixedThreadPool(8);
    CyclicBarrier start = new CyclicBarrier(8);
    Set<Singleton> instances = new HashSet<>();
    for (Future<Singleton> instance : pool.invokeAll(Collections.<Callable<Singleton>>nCopies(8, () -> {
      start.await();
      return SingletonProvider.getInstance();
    }))) {
      instances.add(instance.get());
    }
    pool.shutdown();
    assertEquals(1, instances.size());
  }
}
