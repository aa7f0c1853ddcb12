package kd.sit.sitbs.business.task;

import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.TestData;

class SITBSBaseDataOriStatusUpgradeTaskTest {

    @Test
    void upgradesTheInsuranceItemsAndWelfarePlacesThenDisablesItsSchedule() {
        TestData.reset();
        save("hbss_oriupcompdata", "id", 1757355080073484288L, "entitynumber", "sitbs_insuranceitem");
        save("hbss_oriupcompdata", "id", 1757355352678116352L, "entitynumber", "sitbs_welfareplace");
        long item = save("sitbs_insuranceitem", "status", "C");
        long place = save("sitbs_welfareplace", "status", "B");
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setId("T-ORISTATUS");
        taskInfo.setJobId("J-ORISTATUS");
        taskInfo.setScheduleId("3HVBMEL3KW9S");
        ScheduleManager.get().register(taskInfo);

        SITBSBaseDataOriStatusUpgradeTask task = new SITBSBaseDataOriStatusUpgradeTask();
        task.setTaskId(taskInfo.getId());
        task.execute(RequestContext.get(), new HashMap<>());

        assertEquals("C", new HRBaseServiceHelper("sitbs_insuranceitem").loadSingle(item).getString("oristatus"));
        assertEquals("B", new HRBaseServiceHelper("sitbs_welfareplace").loadSingle(place).getString("oristatus"));
        assertFalse(ScheduleManager.get().isScheduleEnabled("3HVBMEL3KW9S"));
        assertTrue(ScheduleManager.get().isJobEnabled("J-ORISTATUS"));
    }
}
