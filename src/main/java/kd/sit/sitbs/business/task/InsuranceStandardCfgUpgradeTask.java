/*
 * Runs a one-off upgrade of social-insurance standard configurations through
 * SocInsuranceStandardCfgHelper.updateCfgToHistory. It then disables both the job and the schedule
 * of the task that ran it, so it does not run again.
 */
package kd.sit.sitbs.business.task;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.sit.sitbs.business.socinsurance.standardcfg.helper.SocInsuranceStandardCfgHelper;

/**
 * 社保福利基准档案升级任务，执行后停用自身的作业与调度计划
 */
public class InsuranceStandardCfgUpgradeTask extends AbstractTask {

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        // The upgrade runs first. If it throws, the disabling below is skipped and the schedule
        // stays active.
        SocInsuranceStandardCfgHelper.updateCfgToHistory();

        ScheduleManager service = ServiceFactory.getService(ScheduleManager.class);
        TaskInfo taskInfo = ScheduleServiceHelper.queryTask(taskId);
        service.disableJob(taskInfo.getJobId());
        service.disableSchedule(taskInfo.getScheduleId());
    }
}
