// Stand-in for the platform's HRBaseServiceHelper: reads and writes one entity in the in-memory store.
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.BasedataEntityType;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public static HRBaseServiceHelper create(String entityName) {
        return new HRBaseServiceHelper(entityName);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(new DynamicObjectType(entityName));
    }

    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return query(selectFields, filters, null);
    }

    /**
     * The selectFields argument is ignored in this stub, so every stored property of each row
     * comes back, unlike the platform, which loads only the listed fields.
     */
    public DynamicObject[] query(String selectFields, QFilter[] filters, String orderBy) {
        return EntityStore.query(entityName, filters, orderBy).toArray(new DynamicObject[0]);
    }

    public DynamicObject queryOne(String selectFields, QFilter[] filters) {
        DynamicObject[] rows = query(selectFields, filters);
        return rows.length == 0 ? null : rows[0];
    }

    public DynamicObject queryOne(String selectFields, QFilter filter) {
        return queryOne(selectFields, filter.toArray());
    }

    public DynamicObjectCollection queryOriginalCollection(String selectFields, QFilter[] filters) {
        return queryOriginalCollection(selectFields, filters, null);
    }

    /** Flat rows keyed by the select list as written; a reference selected bare gives its id. */
    public DynamicObjectCollection queryOriginalCollection(String selectFields, QFilter[] filters, String orderBy) {
        DynamicObjectCollection result = new DynamicObjectCollection(new DynamicObjectType(entityName), null);
        for (DynamicObject row : EntityStore.query(entityName, filters, orderBy)) {
            DynamicObject flat = result.addNew();
            for (String field : selectFields.split(",")) {
                Object value = row.get(field.trim());
                if (value instanceof DynamicObject) {
                    value = ((DynamicObject) value).getPkValue();
                } else if (value instanceof LocaleString) {
                    value = ((LocaleString) value).getLocaleValue();
                }
                flat.set(field.trim(), value);
            }
        }
        return result;
    }

    public DynamicObject queryOriginalOne(String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = queryOriginalCollection(selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return query(null, filters);
    }

    public DynamicObject[] loadDynamicObjectArray(Object[] pks) {
        return query(null, new QFilter("id", "in", Arrays.asList(pks)).toArray());
    }

    public DynamicObject loadDynamicObject(QFilter[] filters) {
        return queryOne(null, filters);
    }

    public DynamicObject loadSingle(Object pk) {
        return queryOne(null, new QFilter("id", "=", pk).toArray());
    }

    public boolean isExists(QFilter[] filters) {
        return !EntityStore.query(entityName, filters, null).isEmpty();
    }

    public boolean isExists(QFilter filter) {
        return isExists(filter.toArray());
    }

    public Object[] save(DynamicObject[] rows) {
        EntityStore.save(entityName, rows);
        return Arrays.stream(rows).map(DynamicObject::getPkValue).toArray();
    }

    public DynamicObject saveOne(DynamicObject row) {
        EntityStore.save(entityName, row);
        return row;
    }

    public void update(DynamicObject[] rows) {
        EntityStore.save(entityName, rows);
    }

    public void updateDatas(DynamicObject[] rows) {
        EntityStore.save(entityName, rows);
    }

    public int deleteByFilter(QFilter[] filters) {
        return EntityStore.delete(entityName, filters);
    }

    /**
     * A base data object of this entity with the given id, holding the listed properties of the stored
     * row when there is one.
     */
    public DynamicObject generateDynamicObject(Object pk, String selectProperties) {
        DynamicObject object = new DynamicObject(new BasedataEntityType(entityName));
        DynamicObject stored = loadSingle(pk);
        for (String property : selectProperties.split(",")) {
            object.set(property.trim(), stored == null ? null : stored.get(property.trim()));
        }
        object.set("id", stored == null ? pk : stored.getPkValue());
        return object;
    }
}
