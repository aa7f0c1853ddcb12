// Stand-in for the platform's ServiceFactory: hands out the platform services the stand-in has.
package kd.bos.service;

import kd.bos.schedule.api.ScheduleManager;

public class ServiceFactory {

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == ScheduleManager.class) {
            return (T) ScheduleManager.get();
        }
        throw new IllegalArgumentException("no service " + type.getName());
    }
}
