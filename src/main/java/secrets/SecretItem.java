/*
 * Immutable value holding an id, a title and a description, with equality, hash code and string
 * form built from all three.
 */
package secrets;

public final class SecretItem {
    public final int id;
    public final String title;
    public final String description;

    public SecretItem(int id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SecretItem)) return false;

        SecretItem o = (SecretItem) other;
        if (this.id != o.id) return false;
        // Title and description are dereferenced directly, so both must be non-null here and in
        // hashCode.
        if (!this.title.equals(o.title)) return false;
        return this.description.equals(o.description);
    }

    @Override
    public int hashCode() {
        // For id 1, the result is (31 + title hash) * 31 + description hash, using the usual
        // multiplier-31 combination.
        int result = Integer.hashCode(this.id);
        result = (result * 31 + this.title.hashCode()) * 31;
        return result + this.description.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("SecretItem(id=").append(this.id).append(", title=").append(this.title)
                .append(", description=").append(this.description).append(")").toString();
    }
}
