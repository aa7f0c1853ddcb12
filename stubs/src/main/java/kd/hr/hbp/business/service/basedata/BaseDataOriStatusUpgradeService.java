// Stand-in for the platform's base-data original-status upgrade service, over the in-memory store:
// the upgrade config row (hbss_oriupcompdata) names a base-data entity, whose rows without an original
// status take their current status as it. Returns a log line.
package kd.hr.hbp.business.service.basedata;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BaseDataOriStatusUpgradeService {

    public String upgrade(String appId, long configId) {
        DynamicObject config = new HRBaseServiceHelper("hbss_oriupcompdata").loadSingle(configId);
        if (config == null) {
            return appId + ": no upgrade config " + configId;
        }
        String entityName = config.getString("entitynumber");
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
        DynamicObject[] rows = helper.query("id,status,oristatus", new QFilter("oristatus", "=", "").toArray());
        Arrays.stream(rows).forEach(row -> row.set("oristatus", row.getString("status")));
        helper.update(rows);
        return appId + ": " + entityName + " upgraded " + rows.length;
    }
}
