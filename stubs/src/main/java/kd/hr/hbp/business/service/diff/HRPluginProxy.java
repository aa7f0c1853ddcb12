// Stand-in for the platform's HRPluginProxy: calls the plug-ins registered for an extension point
// (META-INF/services of its interface), or the default implementation when none is registered.
package kd.hr.hbp.business.service.diff;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.function.Function;

public class HRPluginProxy<T> {

    private final T defaultImpl;
    private final Class<T> type;

    HRPluginProxy(T defaultImpl, Class<T> type) {
        this.defaultImpl = defaultImpl;
        this.type = type;
    }

    public <R> List<R> callReplaceIfPresent(Function<T, R> call) {
        List<R> results = new ArrayList<>();
        ServiceLoader.load(type).forEach(plugin -> results.add(call.apply(plugin)));
        if (results.isEmpty()) {
            results.add(call.apply(defaultImpl));
        }
        return results;
    }
}
