/*
 * Four stateless subclasses of Qe.l for list, map, object and record containers. Each has a static
 * field with the same name that holds a shared instance, and none of them adds fields or behaviour
 * beyond its type.
 */
package app.reflect;

import Qe.l;

public abstract class ContainerKind extends l {

    public static final class ListKind extends ContainerKind {
        public static final ListKind ListKind = new ListKind();
    }

    public static final class MapKind extends ContainerKind {
        public static final MapKind MapKind = new MapKind();
    }

    public static final class ObjectKind extends ContainerKind {
        public static final ObjectKind ObjectKind = new ObjectKind();
    }

    public static final class RecordKind extends ContainerKind {
        public static final RecordKind RecordKind = new RecordKind();
    }
}
