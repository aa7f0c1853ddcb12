// Stand-in for the platform's EntityMetadataCache: entity metadata read once from metadata/<entity>.json on
// the class path; a query entity's file lists its select fields ({"selectFields":[{"alias":..,"displayName":..}]}),
// any other entity's file its properties by name ({"properties":{..}}): a property with "properties" is an entry
// (a sub-entry inside an entry), one with "comboItems" ([{"value":..,"name":..}]) a combo, one with "baseEntity"
// a base-data field of that entity, one with "kind":"text" a text field, any other a plain one.
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.mulentities.QuerySelectField;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.SubEntryProp;
import kd.bos.entity.property.TextProp;
import kd.bos.exception.KDException;

public class EntityMetadataCache {

    private static final Map<String, DynamicObjectType> TYPES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends DynamicObjectType> T getDataEntityType(String entityName) {
        return (T) TYPES.computeIfAbsent(entityName, EntityMetadataCache::load);
    }

    private static DynamicObjectType load(String entityName) {
        try (InputStream in = EntityMetadataCache.class.getResourceAsStream("/metadata/" + entityName + ".json")) {
            if (in == null) {
                throw new KDException("No metadata for entity " + entityName);
            }
            JSONObject json = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!json.containsKey("selectFields")) {
                MainEntityType mainType = new MainEntityType(entityName);
                addProperties(mainType, mainType, json.getJSONObject("properties"));
                return mainType;
            }
            return new QueryEntityType(entityName, json.getJSONArray("selectFields").toJavaList(QuerySelectField.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void addProperties(MainEntityType mainType, DynamicObjectType owner, JSONObject properties) {
        for (String name : properties.keySet()) {
            JSONObject json = properties.getJSONObject(name);
            DynamicProperty property;
            if (json.containsKey("properties")) {
                boolean subEntry = owner instanceof EntryType;
                EntryType entryType = subEntry ? new SubEntryType(name) : new EntryType(name);
                addProperties(mainType, entryType, json.getJSONObject("properties"));
                mainType.getAllEntities().put(name, entryType);
                property = subEntry ? new SubEntryProp(name, entryType) : new EntryProp(name, entryType);
            } else if (json.containsKey("comboItems")) {
                List<ValueMapItem> items = new ArrayList<>();
                for (JSONObject itemJson : json.getJSONArray("comboItems").toJavaList(JSONObject.class)) {
                    ValueMapItem item = new ValueMapItem();
                    item.setValue(itemJson.getString("value"));
                    item.setName(new LocaleString(itemJson.getString("name")));
                    item.setItemVisible(true);
                    items.add(item);
                }
                ComboProp comboProp = new ComboProp();
                comboProp.setComboItems(items);
                property = comboProp;
            } else if (json.containsKey("baseEntity")) {
                BasedataProp basedataProp = new BasedataProp();
                basedataProp.setBaseEntityId(json.getString("baseEntity"));
                property = basedataProp;
            } else {
                property = "text".equals(json.getString("kind")) ? new TextProp() : new DynamicProperty();
            }
            property.setName(name);
            owner.getProperties().put(name, property);
        }
    }
}
