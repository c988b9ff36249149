/*
 * Abstract value type with four String accessors and one long accessor. When the class loads, its
 * static initializer passes this class and b_2, each with the same A8.a_2.a value, to factory.a.
 */
package app.rollout;

public abstract class RolloutAssignment {
    public static final int a = 0;

    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract long d();

    public abstract String e();

    static {
        L7.e_2 factory = new L7.e_2();
        Class<RolloutAssignment> cls = RolloutAssignment.class;
        A8.a_2 encoder = A8.a_2.a;
        factory.a(cls, encoder);
        factory.a(b_2.class, encoder);
    }

    public static abstract class a_2 {
    }
}
