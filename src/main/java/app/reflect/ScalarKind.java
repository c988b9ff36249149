/*
 * Nine stateless subclasses of Qe.l, one for each scalar type from boolean to string. Each is
 * reached through a static field named like its class.
 */
package app.reflect;

import Qe.l;

public abstract class ScalarKind extends l {

    /**
     * The kinds carry no fields, so they can be told apart only by their class or by these static
     * instances.
     */
    public static final class BooleanKind extends ScalarKind {
        public static final BooleanKind BooleanKind = new BooleanKind();
    }

    public static final class ByteKind extends ScalarKind {
        public static final ByteKind ByteKind = new ByteKind();
    }

    public static final class CharKind extends ScalarKind {
        public static final CharKind CharKind = new CharKind();
    }

    public static final class ShortKind extends ScalarKind {
        public static final ShortKind ShortKind = new ShortKind();
    }

    /**
     * The integer kinds cover byte, short, int and long as separate subclasses, so code choosing a
     * kind must handle each one.
     */
    public static final class IntKind extends ScalarKind {
        public static final IntKind IntKind = new IntKind();
    }

    public static final class LongKind extends ScalarKind {
        public static final LongKind LongKind = new LongKind();
    }

    public static final class FloatKind extends ScalarKind {
        public static final FloatKind FloatKind = new FloatKind();
    }

    public static final class DoubleKind extends ScalarKind {
        public static final DoubleKind DoubleKind = new DoubleKind();
    }

    /**
     * StringKind sits with the primitive kinds even though it is a reference type.
     */
    public static final class StringKind extends ScalarKind {
        public static final StringKind StringKind = new StringKind();
    }
}
