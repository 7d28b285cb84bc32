package registry;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside registry that the app's preference storages register with (the real one
 * can't be had). It keeps what is registered; nothing in the app reads it back.
 */
public final class PrefsRegistry {

    /** What a storage registers. */
    public interface Provider {
    }

    private static final List<Provider> PROVIDERS = new ArrayList<>();

    private PrefsRegistry() {
    }

    public static synchronized void register(Provider provider) {
        PROVIDERS.add(provider);
    }
}
