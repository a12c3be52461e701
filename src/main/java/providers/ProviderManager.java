/*
 * The registry of the SDK's optional modules: each module registers its implementation of a route
 * interface at start, and helpers look them up by that interface.
 */
package providers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProviderManager {
    private static final ProviderManager instance = new ProviderManager();
    private final Map<Class<?>, List<Object>> providers = new ConcurrentHashMap<>();

    public static ProviderManager getInstance() {
        return instance;
    }

    public <T> void register(Class<T> type, T provider) {
        providers.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(provider);
    }

    public <T> T getProvider(Class<T> type) {
        List<T> list = getProviders(type);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> getProviders(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object provider : providers.getOrDefault(type, new ArrayList<>())) {
            list.add(type.cast(provider));
        }
        return list;
    }
}
