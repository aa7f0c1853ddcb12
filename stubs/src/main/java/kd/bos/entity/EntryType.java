// Stand-in for the platform's EntryType: the row type of an entry; properties may be registered on it.
package kd.bos.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class EntryType extends DynamicObjectType {

    public EntryType(String name) {
        super(name);
    }

    public void registerSimpleProperty(DynamicProperty property) {
        getProperties().put(property.getName(), property);
    }
}
