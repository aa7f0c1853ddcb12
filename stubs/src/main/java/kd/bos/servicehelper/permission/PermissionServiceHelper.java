// Stand-in for the platform's permission service, over the in-memory store: a function permission is
// a perm_grant row (user, app, entity, permission item); a data rule of a base-data property is a
// perm_bdpropdatarule row (app, entity, property) whose dataids entry lists the ids it allows.
package kd.bos.servicehelper.permission;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class PermissionServiceHelper {

    public static boolean checkFunctionPermission(long userId, String appId, String entityNum, String permItem) {
        QFilter filter = new QFilter("user.id", "=", userId).and("app", "=", appId).and("entitynum", "=", entityNum)
            .and("permitem", "=", permItem);
        return new HRBaseServiceHelper("perm_grant").isExists(filter);
    }

    /** Null when no rule is set for the property. */
    public static QFilter getDataRuleForBdProp(long userId, String appId, String entityNum, String propKey) {
        QFilter filter = new QFilter("app", "=", appId).and("entitynum", "=", entityNum).and("propkey", "=", propKey);
        DynamicObject rule = new HRBaseServiceHelper("perm_bdpropdatarule").queryOne("dataids", filter);
        if (rule == null) {
            return null;
        }
        List<Long> ids = rule.getDynamicObjectCollection("dataids").stream().map(row -> row.getLong("dataid"))
            .collect(Collectors.toList());
        return new QFilter("id", "in", ids);
    }
}
