/*
 * Lock-style contract with a suspending a, b taking a value, and tryLock.
 */
package coroutines.semaphore;

import ge.Continuation;

public interface a_2 {

  Object a(Continuation continuation);

  void b(Object value);

  boolean tryLock();
}
