/*
 * Generic source contract whose a method accepts a b_2 observer of T or any supertype.
 */
package Mf;

public interface a_2<T> {

    void a(b_2<? super T> observer);
}
