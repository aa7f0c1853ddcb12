/*
 * Checks the calculation-rule control upgrade. The task fills a rule's missing org, use org,
 * control strategy and version source from its create org. It adds one row per rule to
 * t_sitbs_calrule_u and t_sitbs_calruleusereg. The tests cover a first run and a repeated run, an
 * empty table, and an insert failure that must roll everything back. The reset step empties both
 * usage tables before each test and rebuilds the scheduled task.
 */
package kd.sit.sitbs.business.task;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.rows;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.constants.SITConstants;
import kd.sit.sitbs.business.TestData;

class SITCalRuleCtrlUpdateTaskTest {

    private TaskInfo taskInfo;

    @BeforeEach
    void reset() {
        TestData.reset("t_sitbs_calrule_u", "t_sitbs_calruleusereg");
        taskInfo = TestData.scheduledTask("T-CALRULE", "J-CALRULE", "S-CALRULE");
    }

    private void run() {
        TestData.runAsScheduled(new SITCalRuleCtrlUpdateTask(), taskInfo, new HashMap<>());
    }

    @Test
    void fillsTheMissingControlFieldsAddsTheUsageRowsAndDisablesItsJobAndSchedule() {
        // A rule with only a create org (100) and no other control fields.
        long rule = save("sitbs_calrule", "createorg", ref(100L, "HQ"));

        run();

        DynamicObject repaired = new HRBaseServiceHelper("sitbs_calrule").loadSingle(rule);
        assertEquals(100L, repaired.getLong("org.id"));
        assertEquals(100L, repaired.getLong("useorg.id"));
        // Everything is derived from create org 100: org and use org become 100, control strategy
        // becomes 5 and version source becomes 1.
        assertEquals("5", repaired.getString("ctrlstrategy"));
        assertEquals("1", repaired.getString("versionsource"));
        assertEquals(List.of(rule + ",100"), rows("select fdataid, fuseorgid from t_sitbs_calrule_u"));
        // The registration row reads rule id, 100, 100, 5, 0, 0 across all of its columns.
        assertEquals(List.of(rule + ",100,100,5,0,0"), rows("select * from t_sitbs_calruleusereg"));
        assertFalse(ScheduleManager.get().isJobEnabled("J-CALRULE"));
        assertFalse(ScheduleManager.get().isScheduleEnabled("S-CALRULE"));
    }

    @Test
    void aSecondRunAddsNoDuplicateRowsAndLeavesCompleteRulesAsTheyAre() {
        long rule = save("sitbs_calrule", "createorg", ref(100L, "HQ"));
        // A complete rule already has org and use org 200 and strategy 2.
        long complete = save("sitbs_calrule", "createorg", ref(100L, "HQ"), "org", ref(200L, "Branch"),
            "useorg", ref(200L, "Branch"), "ctrlstrategy", "2");
        // A rule without a create org gets no usage row at all.
        save("sitbs_calrule", "name", "no create org");

        run();
        run();

        // The complete rule still gets a usage row, keyed by create org 100 rather than use org
        // 200. The second run adds no duplicates.
        assertEquals(List.of(rule + ",100", complete + ",100"), rows("select fdataid, fuseorgid from t_sitbs_calrule_u order by fdataid"));
        assertEquals(2, rows("select * from t_sitbs_calruleusereg").size());
        DynamicObject kept = new HRBaseServiceHelper("sitbs_calrule").loadSingle(complete);
        assertEquals("2", kept.getString("ctrlstrategy"));
        // The complete rule keeps strategy 2 and gets no version source.
        assertEquals(null, kept.get("versionsource"));
    }

    @Test
    void withNoRulesItOnlyDisablesItself() {
        run();

        assertTrue(rows("select * from t_sitbs_calrule_u").isEmpty());
        assertFalse(ScheduleManager.get().isScheduleEnabled("S-CALRULE"));
    }

    @Test
    void aFailedInsertRollsBackAndLeavesTheScheduleOn() {
        save("sitbs_calrule", "createorg", ref(100L, "HQ"));
        // A NOT NULL column with no default makes the registration insert fail. The usage table
        // must then also be empty, which shows both inserts roll back together. The finally block
        // drops the column so later tests can insert.
        DB.execute(SITConstants.SIT_ROUTE, "alter table t_sitbs_calruleusereg add column fextra varchar(1) not null", null);
        try {
            assertThrows(RuntimeException.class, this::run);
            assertTrue(rows("select * from t_sitbs_calrule_u").isEmpty());
            assertTrue(ScheduleManager.get().isScheduleEnabled("S-CALRULE"));
        } finally {
            DB.execute(SITConstants.SIT_ROUTE, "alter table t_sitbs_calruleusereg drop column fextra", null);
        }
    }
}
