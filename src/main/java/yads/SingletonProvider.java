package yads;

public abstract class SingletonProvider {
  public static Singleton getInstance() {
    Singleton S;
    // The unlocked check lets later calls avoid locking; the locked recheck keeps concurrent first
    // calls to one instance.
    if ((S = Singleton.instance) == null) {
      synchronized (Singleton.lock) {
        if ((S = Singleton.instance) == null) S = Singleton.instance = new Singleton();
      }
    }
    return S;
  }
}
