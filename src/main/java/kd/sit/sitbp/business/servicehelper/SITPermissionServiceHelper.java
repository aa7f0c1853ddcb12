package kd.sit.sitbp.business.servicehelper;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 权限服务
 */
public class SITPermissionServiceHelper {

    private static final String VIEW_PERMISSION = "view";

    /** Whether the current user may view the entity in the app. */
    public static boolean hasViewPermission(String appId, String entityNum) {
        return PermissionServiceHelper.checkFunctionPermission(RequestContext.get().getCurrUserId(), appId, entityNum,
            VIEW_PERMISSION);
    }

    /** The base data of the entity that the org may use; null when no org is given. */
    public static QFilter getBaseDataFilter(String entityNum, Long orgId) {
        return BaseDataServiceHelper.getBaseDataFilter(entityNum, orgId);
    }

    /** The current user's data rule on a base-data property of the entity; null when none is set. */
    public static QFilter getDataRuleForBdProp(String appId, String entityNum, String propKey) {
        return PermissionServiceHelper.getDataRuleForBdProp(RequestContext.get().getCurrUserId(), appId, entityNum, propKey);
    }
}
