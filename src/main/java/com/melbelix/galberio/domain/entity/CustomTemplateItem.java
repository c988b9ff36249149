/*
 * Stateless value standing for a custom image template: whichever constructor builds it, instances
 * are interchangeable, compare equal and print the same fixed text.
 */
package com.melbelix.galberio.domain.entity;

public final class CustomTemplateItem {

    public CustomTemplateItem() {
    }

    /**
     * The name argument is ignored, so both constructors build identical instances.
     */
    public CustomTemplateItem(String name) {
    }

    /**
     * Every instance equals every other, matching the constant hashCode, since the class holds no
     * state.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CustomTemplateItem)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Any fixed number works here; what matters is that equal instances share it.
        return -130198454;
    }

    @Override
    public String toString() {
        return "CustomTemplateItem(name=CustomImage)";
    }
}
