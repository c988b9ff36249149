package app.di2;

public final class ScopedProvider<T> implements Provider<T> {
    public static final Object UNINITIALIZED = new Object();
    public volatile Object cachedValue = UNINITIALIZED;
    public volatile Provider<T> provider;

    /**
     * Factory method for creating a scoped provider that will delegate to {@code delegateProvider}
     * and only invoke it once, returning the cached value to any other callers.
     */
    public static <T> Provider<T> of(Provider<T> delegateProvider) {
        // If a scoped provider is being re-scoped, return it as is rather than wrapping it twice.
        if ((Object) delegateProvider instanceof ScopedProvider) {
            return delegateProvider;
        }
        ScopedProvider<T> provider = new ScopedProvider<>();
        provider.provider = delegateProvider;
        return provider;
    }

    @Override
    public T get() {
        Object currentValue = cachedValue;
        if (currentValue == UNINITIALIZED) {
            synchronized (this) {
                currentValue = cachedValue;
                if (currentValue == UNINITIALIZED) {
                    currentValue = provider.get();

                    Object v = cachedValue; // We do this to make sure the provider didn't set it
                    if (v != UNINITIALIZED && v != currentValue) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning "
                                        + "different results: "
                                        + v
                                        + " & "
                                        + currentValue
                                        + ". This is likely due to a circular dependency.");
                    }
                    cachedValue = currentValue;
                    provider = null;
                }
            }
        }
        return (T) currentValue;
    }
}
