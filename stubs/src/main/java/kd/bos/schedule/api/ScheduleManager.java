// Stand-in for the platform's ScheduleManager: an in-memory registry of tasks, jobs and schedules
// and their enabled flags. The host registers a task before it runs it.
package kd.bos.schedule.api;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ScheduleManager {

    private static final ScheduleManager INSTANCE = new ScheduleManager();

    private final Map<String, TaskInfo> tasks = new ConcurrentHashMap<>();
    private final Set<String> disabled = ConcurrentHashMap.newKeySet();

    public static ScheduleManager get() {
        return INSTANCE;
    }

    /** Registers a task with its job and schedule, both enabled. */
    public void register(TaskInfo taskInfo) {
        tasks.put(taskInfo.getId(), taskInfo);
        disabled.remove("job:" + taskInfo.getJobId());
        disabled.remove("schedule:" + taskInfo.getScheduleId());
    }

    public TaskInfo queryTask(String taskId) {
        return tasks.get(taskId);
    }

    public void disableJob(String jobId) {
        disabled.add("job:" + jobId);
    }

    public void disableSchedule(String scheduleId) {
        disabled.add("schedule:" + scheduleId);
    }

    public boolean isJobEnabled(String jobId) {
        return !disabled.contains("job:" + jobId);
    }

    public boolean isScheduleEnabled(String scheduleId) {
        return !disabled.contains("schedule:" + scheduleId);
    }
}
