// Stand-in for the platform's base-data service: the base data an org may use are those it created
// or that are assigned to it.
package kd.bos.servicehelper.basedata;

import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {

    /** Null when no org is given. */
    public static QFilter getBaseDataFilter(String entityNum, Long orgId) {
        return orgId == null ? null : new QFilter("createorg.id", "=", orgId).or("useorg.id", "=", orgId);
    }
}
