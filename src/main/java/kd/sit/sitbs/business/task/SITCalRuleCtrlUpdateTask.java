/*
 * Backfills calculation rules in sitbs_calrule as a run-once scheduled task. Every rule with a
 * non-zero create-org id can have a missing org, use org, ctrlstrategy or versionsource filled in.
 * It also gets a row in t_sitbs_calrule_u and in t_sitbs_calruleusereg when its id is not already
 * there. The rule updates and both batch inserts share one new transaction, which is rolled back
 * if any of them throws. The task then disables its own job and schedule, or rethrows before
 * reaching that step on failure.
 */
package kd.sit.sitbs.business.task;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.db.DB;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.bos.util.StringUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.constants.newhismodel.EnumHisVersionSource;
import kd.sit.sitbp.common.constants.SITConstants;
import kd.sit.sitbp.common.enums.YesOrNoEnum;
import kd.sit.sitbp.common.util.SITDbUtil;

/**
 * 数据修复 -> 默认ctrl
 * 
 */
public class SITCalRuleCtrlUpdateTask extends AbstractTask {

    public static final String ORG = "org";
    /**
     * Dotted path used both as the filter field and with getLong to read the id of the referenced
     * create org.
     */
    public static final String CREATE_ORG_ID = "createorg.id";
    public static final String USE_ORG = "useorg";
    public static final String VERSION_SOURCE = "versionsource";

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        // 1.获取所有 创建组织不为空，可接为空或则控制维度为空的计算规则
        QFilter filter = new QFilter(CREATE_ORG_ID, "!=", 0L);
        HRBaseServiceHelper calRuleHelper = new HRBaseServiceHelper("sitbs_calrule");
        DynamicObject[] dys = calRuleHelper.query("id,org,useorg,createorg,ctrlstrategy,versionsource", new QFilter[] {filter});
        // No qualifying rules means nothing to repair, so the task disables itself at once.
        if (ArrayUtils.isEmpty(dys)) {
            disableTask();
            return;
        }

        // Records every queried rule, not only those needing an update, so rules whose own fields
        // are complete can still get missing rows in the two tables below.
        HashMap<Long, Long> idAndCreateOrgIdMap = Maps.newHashMapWithExpectedSize(dys.length);
        List<DynamicObject> updateList = Lists.newArrayListWithExpectedSize(dys.length);
        for (DynamicObject dy : dys) {
            idAndCreateOrgIdMap.put(dy.getLong("id"), dy.getLong(CREATE_ORG_ID));
            Object createorg = dy.get("createorg");
            // The outer test checks only org, use org and ctrlstrategy, so a rule missing just its
            // versionsource does not enter updateList.
            if (null == dy.get(ORG) || null == dy.get(USE_ORG) || !StringUtils.isNotEmpty(dy.getString("ctrlstrategy"))) {
                if (null == dy.get(ORG)) {
                    // Missing org and use org both default to the rule's own create org, e.g. a
                    // rule created by org 100 with no use org ends up with use org 100.
                    dy.set(ORG, createorg);
                }
                if (null == dy.get(USE_ORG)) {
                    dy.set(USE_ORG, createorg);
                }
                if (StringUtils.isEmpty(dy.getString("ctrlstrategy"))) {
                    // "5" is the same code written into fctrlstrategy for new use-registration
                    // rows below.
                    dy.set("ctrlstrategy", "5");
                }
                if (StringUtils.isEmpty(dy.getString(VERSION_SOURCE))) {
                    dy.set(VERSION_SOURCE, EnumHisVersionSource.CHANGE.getType());
                }
                updateList.add(dy);
            }
        }

        // Loads every existing fdataid into memory so rules that already have a row in this table
        // are not inserted again.
        String querySql = "select fdataid from t_sitbs_calrule_u";
        Set<Long> calRuleIdSet = DB.query(SITConstants.SIT_ROUTE, querySql, new Object[] {}, new ResultSetHandler<Set<Long>>() {
            @Override
            public Set<Long> handle(ResultSet rs) throws Exception {
                Set<Long> idSet = new HashSet<>(16);
                while (rs.next()) {
                    long id = rs.getLong(1);
                    idSet.add(id);
                }
                return idSet;
            }
        });

        // Same check for the use-registration table, done independently, so a rule may be missing
        // from one table and present in the other.
        String queryUserregSql = "select fdataid from t_sitbs_calruleusereg";
        Set<Long> userRegCalRuleIdSet = DB.query(SITConstants.SIT_ROUTE, queryUserregSql, new Object[] {}, new ResultSetHandler<Set<Long>>() {
            @Override
            public Set<Long> handle(ResultSet rs) throws Exception {
                Set<Long> idSet = new HashSet<>(16);
                while (rs.next()) {
                    long id = rs.getLong(1);
                    idSet.add(id);
                }
                return idSet;
            }
        });

        List<Object[]> saveList = new ArrayList<>(idAndCreateOrgIdMap.size());
        List<Object[]> saveUserRegList = new ArrayList<>(idAndCreateOrgIdMap.size());
        // E.g. rule 10 created by org 100 and absent from both tables yields {10, 100} for
        // t_sitbs_calrule_u and {10, 100, 100, "5", NO code, 0} for t_sitbs_calruleusereg, filling
        // fdataid, fuseorgid, fcreateorgid, fctrlstrategy, fisassign and fadminorgid in that
        // order.
        for (Map.Entry<Long, Long> entry : idAndCreateOrgIdMap.entrySet()) {
            Long createOrgId = entry.getValue();
            Long calRuleId = entry.getKey();
            if (!calRuleIdSet.contains(calRuleId)) {
                Object[] saveObj = new Object[] {calRuleId, createOrgId};
                saveList.add(saveObj);
            }
            if (!userRegCalRuleIdSet.contains(calRuleId)) {
                Object[] saveObj = new Object[] {calRuleId, createOrgId, createOrgId, "5", YesOrNoEnum.NO.getCode(), 0L};
                saveUserRegList.add(saveObj);
            }
        }

        // When every rule is already complete and present in both tables, nothing is written and
        // the task only disables itself.
        if (saveList.size() == 0 && updateList.size() == 0 && saveUserRegList.size() == 0) {
            disableTask();
            return;
        }
        String insertSql = "insert into t_sitbs_calrule_u(fdataid, fuseorgid) values(?,?)";
        String saveUserRegInsertSql =
            "insert into t_sitbs_calruleusereg(fdataid, fuseorgid, fcreateorgid, fctrlstrategy, fisassign, fadminorgid) values(?,?,?,?,?,?)";
        // requiresNew opens a transaction of its own, so the ORM update and both raw batch inserts
        // commit or roll back together.
        TXHandle tx = TX.requiresNew();
        try {
            if (updateList.size() > 0) {
                calRuleHelper.update(updateList.toArray(new DynamicObject[0]));
            }
            if (saveList.size() > 0) {
                SITDbUtil.executeBatch(SITConstants.SIT_ROUTE, insertSql, saveList);
            }
            if (saveUserRegList.size() > 0) {
                SITDbUtil.executeBatch(SITConstants.SIT_ROUTE, saveUserRegInsertSql, saveUserRegList);
            }
        } catch (Exception ex) {
            // Marking rollback before rethrowing makes close() discard partial writes; the rethrow
            // also skips disableTask, so the schedule stays active and the task can run again.
            tx.markRollback();
            throw ex;
        } finally {
            tx.close();
        }

        disableTask();
    }

    /**
     * Looks up this task's TaskInfo through the inherited taskId and disables both its job and its
     * schedule, so no further runs are triggered.
     */
    private void disableTask() {
        ScheduleManager service = ServiceFactory.getService(ScheduleManager.class);
        TaskInfo taskInfo = ScheduleServiceHelper.queryTask(taskId);
        service.disableJob(taskInfo.getJobId());
        service.disableSchedule(taskInfo.getScheduleId());
    }
}
