// Stand-in for the platform's BatchVersionChangeRespData: the history versions a batch version change
// created.
package kd.hr.hbp.business.domain.model.newhismodel;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class BatchVersionChangeRespData {

    private final List<DynamicObject> versions;

    public BatchVersionChangeRespData(List<DynamicObject> versions) {
        this.versions = versions;
    }

    public List<DynamicObject> getVersions() {
        return versions;
    }
}
