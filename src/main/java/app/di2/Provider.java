package app.di2;

/**
 * An object capable of providing instances of type {@code T}.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
    
}
