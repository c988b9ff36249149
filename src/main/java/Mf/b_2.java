/*
 * Observer contract: b receives each value, c a c_2 subscription, then completion or error.
 */
package Mf;

public interface b_2<T> {

    void b(T value);

    void c(c_2 subscription);

    void onComplete();

    void onError(Throwable th);
}
