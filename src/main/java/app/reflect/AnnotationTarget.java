/*
 * Two stateless subclasses of Qe.l, one for properties and one for classes, each reached through a
 * static instance with the same name.
 */
package app.reflect;

import Qe.l;

public abstract class AnnotationTarget extends l {

    public static final class PropertyTarget extends AnnotationTarget {
        public static final PropertyTarget PropertyTarget = new PropertyTarget();
    }

    public static final class ClassTarget extends AnnotationTarget {
        public static final ClassTarget ClassTarget = new ClassTarget();
    }
}
