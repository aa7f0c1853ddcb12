// Stand-in for the platform's ScheduleServiceHelper: reads the in-memory schedule registry.
package kd.bos.servicehelper.schedule;

import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;

public class ScheduleServiceHelper {

    public static TaskInfo queryTask(String taskId) {
        return ScheduleManager.get().queryTask(taskId);
    }
}
