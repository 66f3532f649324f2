package yads;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class SingletonProviderTest {

  @Test
  public void concurrentFirstCallsShareOneInstance() throws Exception {
    Singleton.instance = null;
    CountDownLatch start = new CountDownLatch(1);
    ExecutorService pool = Executors.newFixedThreadPool(8);
    List<Future<Singleton>> results = new ArrayList<>();
    for (int i = 0; i < 8; i++) {
      results.add(pool.submit((Callable<Singleton>) () -> {
        start.await();
        return SingletonProvider.getInstance();
      }));
    }
    start.countDown();
    Singleton first = results.get(0).get();
    assertNotNull(first);
    for (Future<Singleton> result : results) {
      assertSame(first, result.get());
    }
    pool.shutdown();
  }
}
