package kd.sit.sitbs.business;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.dlock.DLock;
import kd.bos.context.RequestContext;
import kd.bos.orm.EntityStore;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.constants.SITConstants;

/** Seeds rows through the platform stand-in's store and database. */
public final class TestData {

    private TestData() {
    }

    /** Empties the store and the given tables. */
    public static void reset(String... tables) {
        EntityStore.clear();
        for (String table : tables) {
            DB.execute(SITConstants.SIT_ROUTE, "delete from " + table, null);
        }
    }

    /** A reference to another entity's row, with its name and number. */
    public static DynamicObject ref(long id, String name) {
        DynamicObject ref = new DynamicObject();
        ref.set("id", id);
        ref.set("name", new LocaleString(name));
        ref.set("number", name);
        return ref;
    }

    /** A new row of an entity, its fields given as name, value pairs. */
    public static DynamicObject row(String entityName, Object... fields) {
        DynamicObject row = new HRBaseServiceHelper(entityName).generateEmptyDynamicObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.set((String) fields[i], fields[i + 1]);
        }
        return row;
    }

    /** Saves a new row and answers its id. */
    public static long save(String entityName, Object... fields) {
        DynamicObject row = row(entityName, fields);
        new HRBaseServiceHelper(entityName).saveOne(row);
        return row.getLong("id");
    }

    public static Date date(String text) {
        return Date.valueOf(text);
    }

    /** Registers a task with its job and schedule, both enabled, as the host does. */
    public static TaskInfo scheduledTask(String taskId, String jobId, String scheduleId) {
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setId(taskId);
        taskInfo.setJobId(jobId);
        taskInfo.setScheduleId(scheduleId);
        ScheduleManager.get().register(taskInfo);
        return taskInfo;
    }

    /** Runs the task as the scheduler does: its task id set, then execute. */
    public static void runAsScheduled(AbstractTask task, TaskInfo taskInfo, Map<String, Object> params) {
        task.setTaskId(taskInfo.getId());
        task.execute(RequestContext.get(), params);
    }

    /** The rows a query of the sit database answers, each its columns trimmed and joined by ",". */
    public static List<String> rows(String sql) {
        return DB.query(SITConstants.SIT_ROUTE, sql, null, rs -> {
            List<String> rows = new ArrayList<>();
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.append(i > 1 ? "," : "").append(rs.getString(i).trim());
                }
                rows.add(row.toString());
            }
            return rows;
        });
    }

    /**
     * What a caller answers that waited on the lock of the key while another caller, holding it,
     * went first: the other caller is this thread, which holds the lock around its own call.
     */
    public static <T> T answerAfterWaiting(String lockKey, Supplier<T> call) throws InterruptedException {
        DLock lock = DLock.create(lockKey);
        lock.lock();
        List<T> answer = new ArrayList<>();
        Thread waiting = new Thread(() -> answer.add(call.get()));
        waiting.start();
        while (waiting.isAlive() && waiting.getState() != Thread.State.WAITING) {
            Thread.onSpinWait();
        }
        call.get();
        lock.unlock();
        waiting.join();
        return answer.get(0);
    }
}
