/*
 * Single shared instance whose c hands every observer it receives straight to Id.d_2.complete.
 */
package Md;

public final class a_2 extends Cd.b_2 {

    public static final a_2 a = new a_2();

    @Override
    public final void c(Cd.c_2 observer) {
        Id.d_2.complete(observer);
    }
}
