// Stand-in for the platform's history-version service over the in-memory store. A business object of
// the history model is its current-version row (iscurrentversion true, boid its own id) and its
// history versions (iscurrentversion false, boid the current row's id). A version change makes the
// stored current row effective, expires its effective history version and adds a new effective one,
// a copy of the row.
package kd.hr.hbp.business.service.newhismodel;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.domain.model.newhismodel.BatchVersionChangeRespData;
import kd.hr.hbp.business.domain.model.newhismodel.HisResponse;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.constants.newhismodel.EnumHisDataVersionStatus;

public class HisVersionChangeService {

    private HisVersionChangeService() {
    }

    /** With atomicTrans, one row not found in the store leaves every row unchanged. */
    public static HisResponse<BatchVersionChangeRespData> batchVersionChange(String entityNumber,
        DynamicObject[] currents, boolean atomicTrans) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityNumber);
        List<String> errors = new ArrayList<>();
        List<DynamicObject> changed = new ArrayList<>();
        List<DynamicObject> versions = new ArrayList<>();
        for (DynamicObject current : currents) {
            long boId = current.getLong("id");
            if (boId == 0L || helper.loadSingle(boId) == null) {
                errors.add(entityNumber + ": no stored data " + boId);
                continue;
            }
            QFilter effective = new QFilter("boid", "=", boId).and("iscurrentversion", "=", Boolean.FALSE)
                .and("datastatus", "=", EnumHisDataVersionStatus.EFFECTING.getStatus());
            for (DynamicObject old : helper.query(null, effective.toArray())) {
                old.set("datastatus", EnumHisDataVersionStatus.EXPIRED.getStatus());
                changed.add(old);
            }
            current.set("boid", boId);
            current.set("iscurrentversion", Boolean.TRUE);
            current.set("datastatus", EnumHisDataVersionStatus.EFFECTING.getStatus());
            DynamicObject version = current.copy();
            version.set("iscurrentversion", Boolean.FALSE);
            clearIds(version);
            changed.add(current);
            versions.add(version);
        }
        if (errors.isEmpty() || !atomicTrans) {
            changed.addAll(versions);
            helper.save(changed.toArray(new DynamicObject[0]));
        }
        return new HisResponse<>(String.join("; ", errors));
    }

    /** A copy is stored as new rows: it and its entry rows get new ids. */
    private static void clearIds(DynamicObject row) {
        row.set("id", 0L);
        for (Object value : row.getValues().values()) {
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(HisVersionChangeService::clearIds);
            }
        }
    }
}
