/*
 * Runs in order: clears certificate dates through SITCertCommonHelper, drops index
 * IDX_SITBS_CERTDETAIL, creates a unique index on FPID and FGROUPID, then disables a fixed
 * schedule. No transaction wraps the steps, so a failure stops the later ones, including the
 * disable.
 */
package kd.sit.sitbs.business.task;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDException;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.ServiceFactory;
import kd.sit.sitbp.business.servicehelper.SITCertCommonHelper;
import kd.sit.sitbp.common.util.SITDbUtil;

/**
 * 累计专项附加扣除-专项附加扣除登记明细发布日期需要置空
 * 
 */
public class SITCertUpdateTask extends AbstractTask {
    private static final String DROP_INDEX = "EXEC p_DropIdx 'IDX_SITBS_CERTDETAIL', 'T_SITBS_CERTDETAIL' ";
    /**
     * The KSQL_INDEXES check skips creation when the unique index already exists, so reruns do not
     * fail on this step.
     */
    private static final String CREATE_INDEX = "IF NOT EXISTS (SELECT 1 FROM KSQL_INDEXES WHERE KSQL_TABNAME = 'T_SITBS_CERTDETAIL' AND KSQL_INDNAME = 'IDX_SITBS_CERTDETAIL_PID') "
        + "CREATE UNIQUE INDEX IDX_SITBS_CERTDETAIL_PID ON T_SITBS_CERTDETAIL ( FPID ,FGROUPID ) ";

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        SITCertCommonHelper.clearCertDate("2AXKDRPJUQ77");
        // 重建索引
        DBRoute dbRoute = new DBRoute("sit");
        SITDbUtil.execute(dbRoute, DROP_INDEX, null);
        SITDbUtil.execute(dbRoute, CREATE_INDEX, null);
        ScheduleManager service = ServiceFactory.getService(ScheduleManager.class);
        service.disableSchedule("38FC/99PYGT3");
    }

}
