/*
 * Lazily creates one shared Singleton with double-checked locking; the second check under the lock
 * stops two threads from both constructing it.
 */
package yads;

public abstract class SingletonProvider {
  public static Singleton getInstance() {
    Singleton instance;
    if ((instance = Singleton.instance) == null) {
      synchronized (Singleton.lock) {
        if ((instance = Singleton.instance) == null) instance = Singleton.instance = new Singleton();
      }
    }
    return instance;
  }
}
