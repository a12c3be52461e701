/*
 * Finds the implementations of a service interface that are listed under
 * META-INF/services/<interface name>, makes each once through java.util.ServiceLoader and keeps
 * them; an interface with no listing gets an empty list.
 */
package serviceloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();
    private final Map<Class<?>, List<?>> services = new HashMap<>();

    public static ServiceManager getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getServices(Class<T> type) {
        List<T> found = (List<T>) services.get(type);
        if (found == null) {
            found = new ArrayList<>();
            for (T service : ServiceLoader.load(type, type.getClassLoader())) {
                found.add(service);
            }
            services.put(type, found);
        }
        return found;
    }
}
