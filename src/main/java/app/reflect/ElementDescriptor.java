package app.reflect;

import kotlinx.serialization.descriptors.SerialKind;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * Read-only view of a serial descriptor, covering its name, kind, nullability and inline flag,
 * plus per-position element data and nested descriptors.
 */
public interface ElementDescriptor {
    List<Annotation> getAnnotations();
    List<Annotation> getElementAnnotations(int index);
    ElementDescriptor getElementDescriptor(int index);
    /**
     * Maps a name to the position used by the indexed methods of this interface.
     */
    int getElementIndex(String name);
    String getElementName(int index);
    int getElementsCount();
    SerialKind getKind();
    String getSerialName();
    boolean isElementOptional(int index);
    boolean isInline();
    boolean isNullable();
}
