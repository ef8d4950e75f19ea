/*
 * Singleton whose FlagSet is built once in the constructor and served through a memoizing
 * provider. The static helpers forward to that FlagSet, and start always returns true after
 * calling it.
 */
package unnamed;

public final class FeatureFlags implements Provider {
    public static final FeatureFlags INSTANCE = new FeatureFlags();
    public final Provider delegate;

    public FeatureFlags() {
        // The flag values are created once and cached by a memoizing provider.
        Provider instanceProvider = ProviderUtils.ofInstance(new FlagSetImpl());
        delegate = ProviderUtils.memoize(instanceProvider);
    }

    public static boolean start() {
        INSTANCE.get().start();
        return true;
    }

    public static boolean isReady() {
        return INSTANCE.get().isReady();
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    public static boolean isActive() {
        return INSTANCE.get().isActive();
    }

    /**
     * Casts the delegate's result, so the delegate must yield a FlagSet.
     */
    @Override
    public final FlagSet get() {
        return (FlagSet) this.delegate.get();
    }
}
