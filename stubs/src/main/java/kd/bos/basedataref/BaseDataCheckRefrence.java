// Stand-in for the platform's BaseDataCheckRefrence: finds the stored rows that reference given base data.
package kd.bos.basedataref;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.BasedataEntityType;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;

/**
 * A stored row references a base data row when one of its values, or a value of one of its entry
 * rows, is a reference object of that entity type (or of no named type) with that row's id. Without
 * draft references, rows in draft status ("A") do not count. The answer holds the referenced ids only.
 */
public class BaseDataCheckRefrence {

    private boolean draftValidReference = true;

    public void setDraftValidReference(boolean draftValidReference) {
        this.draftValidReference = draftValidReference;
    }

    public Map<Object, BaseDataCheckRefrenceResult> checkRef(BasedataEntityType entityType, Object[] ids) {
        Map<Object, BaseDataCheckRefrenceResult> result = new LinkedHashMap<>();
        for (String entityName : EntityStore.entityNames()) {
            for (DynamicObject row : EntityStore.query(entityName, null, null)) {
                if (!draftValidReference && "A".equals(row.getString("status"))) {
                    continue;
                }
                for (Object id : ids) {
                    if (!result.containsKey(id) && refers(row, entityType.getName(), id)) {
                        result.put(id, new BaseDataCheckRefrenceResult(entityName));
                    }
                }
            }
        }
        return result;
    }

    private static boolean refers(DynamicObject row, String entityName, Object id) {
        for (Object value : row.getValues().values()) {
            if (value instanceof DynamicObjectCollection) {
                for (DynamicObject entry : (DynamicObjectCollection) value) {
                    if (refers(entry, entityName, id)) {
                        return true;
                    }
                }
            } else if (value instanceof DynamicObject) {
                DynamicObject ref = (DynamicObject) value;
                String refType = ref.getDataEntityType().getName();
                if ((refType.isEmpty() || refType.equals(entityName)) && new QFilter("id", "=", id).test(ref)) {
                    return true;
                }
            }
        }
        return false;
    }
}
