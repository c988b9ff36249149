package app.di2;

/**
 * An object capable of providing instances of type {@code T}.
 */
public interface Provider<T> extends ae.a_2<T> {
    
}
