// Stand-in for the platform's QueryEntityType: the entity type of a query entity, with its select fields.
package kd.bos.entity;

import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.mulentities.QuerySelectField;

public class QueryEntityType extends DynamicObjectType {

    private final List<QuerySelectField> selectFields;

    public QueryEntityType(String name, List<QuerySelectField> selectFields) {
        super(name);
        this.selectFields = selectFields;
    }

    public List<QuerySelectField> getSelectFields() {
        return selectFields;
    }
}
