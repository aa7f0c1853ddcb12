package kd.sit.sitbs.business.task;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.ServiceFactory;
import kd.hr.hbp.business.service.basedata.BaseDataOriStatusUpgradeService;

/**
 * Upgrades the original-status data of two base data sets under the sit application by passing two
 * fixed configuration ids to BaseDataOriStatusUpgradeService. It logs the text each upgrade
 * returns, then disables a fixed schedule.
 */
public class SITBSBaseDataOriStatusUpgradeTask extends AbstractTask {

    private static final Log LOG = LogFactory.getLog(SITBSBaseDataOriStatusUpgradeTask.class);

    /**
     * The steps run strictly in order. If the first upgrade throws, the second upgrade and the
     * schedule disabling do not run.
     */
    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        BaseDataOriStatusUpgradeService upgradeService = new BaseDataOriStatusUpgradeService();
        // 升级保险项目数据
        String insuranceItemLog = upgradeService.upgrade("sit", 1757355080073484288L);
        // The returned text is logged as is; its content is not checked before the next step runs.
        LOG.info("hbss_oriupcompdata_insuranceitem_initdata:{}", insuranceItemLog);
        // 升级参保地数据
        String placeOfWelfareLog = upgradeService.upgrade("sit", 1757355352678116352L);
        LOG.info("hbss_oriupcompdata_placeofwelfare_initdata:{}", placeOfWelfareLog);
        // 关闭调度计划
        ScheduleManager service = ServiceFactory.getService(ScheduleManager.class);
        // The schedule is disabled by the fixed SCHEDULE_ID, not the running task's id, and the job is
        // left enabled.
        service.disableSchedule(SCHEDULE_ID);
    }

    //社保福利-SIT-社保福利存量数据升级
    private final static String SCHEDULE_ID = "3HVBMEL3KW9S";
}
