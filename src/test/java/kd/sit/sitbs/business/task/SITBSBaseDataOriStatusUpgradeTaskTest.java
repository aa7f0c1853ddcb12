/*
 * Checks that the original-status upgrade copies each record's status into oristatus. The test
 * saves two hbss_oriupcompdata rows naming sitbs_insuranceitem and sitbs_welfareplace, plus one
 * record of each entity, then runs the task under the scheduler. It expects C and B to be copied
 * over. The schedule registered under the id passed to scheduledTask must end disabled while its
 * job stays enabled.
 */
package kd.sit.sitbs.business.task;

import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.TestData;

class SITBSBaseDataOriStatusUpgradeTaskTest {

    @Test
    void upgradesTheInsuranceItemsAndWelfarePlacesThenDisablesItsSchedule() {
        TestData.reset();
        // The rows name the two entities by entity number; the ids are seeded as given.
        save("hbss_oriupcompdata", "id", 1757355080073484288L, "entitynumber", "sitbs_insuranceitem");
        save("hbss_oriupcompdata", "id", 1757355352678116352L, "entitynumber", "sitbs_welfareplace");
        long item = save("sitbs_insuranceitem", "status", "C");
        long place = save("sitbs_welfareplace", "status", "B");
        TaskInfo taskInfo = TestData.scheduledTask("T-ORISTATUS", "J-ORISTATUS", "3HVBMEL3KW9S");

        TestData.runAsScheduled(new SITBSBaseDataOriStatusUpgradeTask(), taskInfo, new HashMap<>());

        assertEquals("C", new HRBaseServiceHelper("sitbs_insuranceitem").loadSingle(item).getString("oristatus"));
        assertEquals("B", new HRBaseServiceHelper("sitbs_welfareplace").loadSingle(place).getString("oristatus"));
        assertFalse(ScheduleManager.get().isScheduleEnabled("3HVBMEL3KW9S"));
        assertTrue(ScheduleManager.get().isJobEnabled("J-ORISTATUS"));
    }
}
