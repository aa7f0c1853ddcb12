// The platform stand-in's form model over one data entity. A value set on a row goes to the entry
// last created or read, else to the first entry of the data entity. Where metadata/<entity>.json ships the
// entry's fields, a new row's text fields read "" and a base-data field set by id holds the stored row.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.TextProp;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class DataModel implements IDataModel {

    private final DynamicObject dataEntity;
    private String currentEntry;
    private boolean dataChanged;

    public DataModel(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    @Override
    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    @Override
    public void setValue(String key, Object value) {
        dataEntity.set(key, value);
        dataChanged = true;
    }

    @Override
    public void setValue(String key, Object value, int rowIndex) {
        String entry = currentEntry;
        if (entry == null) {
            entry = dataEntity.getValues().entrySet().stream().filter(e -> e.getValue() instanceof DynamicObjectCollection)
                .map(e -> e.getKey()).findFirst().orElse(null);
        }
        DynamicObjectType rowType = entryType(entry);
        IDataEntityProperty property = rowType == null ? null : rowType.getProperties().get(key);
        if (property instanceof BasedataProp && value != null && !(value instanceof DynamicObject)) {
            value = new HRBaseServiceHelper(((BasedataProp) property).getBaseEntityId()).loadSingle(value);
        }
        getEntryEntity(entry).get(rowIndex).set(key, value);
        dataChanged = true;
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryKey) {
        currentEntry = entryKey;
        return dataEntity.getDynamicObjectCollection(entryKey);
    }

    @Override
    public int createNewEntryRow(String entryKey) {
        DynamicObjectCollection rows = getEntryEntity(entryKey);
        DynamicObject row = rows.addNew();
        DynamicObjectType rowType = entryType(entryKey);
        if (rowType != null) {
            rowType.getProperties().values().stream().filter(TextProp.class::isInstance).forEach(p -> row.set(p.getName(), ""));
        }
        dataChanged = true;
        return rows.size() - 1;
    }

    /** The row type of an entry as the data entity's metadata gives it, or null where none ships. */
    private DynamicObjectType entryType(String entryKey) {
        String entityName = dataEntity.getDataEntityType().getName();
        if (DataModel.class.getResource("/metadata/" + entityName + ".json") == null) {
            return null;
        }
        MainEntityType mainType = EntityMetadataCache.getDataEntityType(entityName);
        return mainType.getAllEntities().get(entryKey);
    }

    @Override
    public void deleteEntryRow(String entryKey, int rowIndex) {
        getEntryEntity(entryKey).remove(rowIndex);
        dataChanged = true;
    }

    @Override
    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    public boolean getDataChanged() {
        return dataChanged;
    }
}
