package app.generation;

public final class CustomImageTemplateItem {

    public CustomImageTemplateItem() {
    }

    /**
     * The int argument is ignored, so both constructors build identical instances.
     */
    public CustomImageTemplateItem(int i) {
    }

    /**
     * Every instance equals every other, matching the constant hashCode, since the class holds no
     * state.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CustomImageTemplateItem)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return -130198454;
    }

    @Override
    public String toString() {
        return "CustomTemplateItem(name=CustomImage)";
    }
}
