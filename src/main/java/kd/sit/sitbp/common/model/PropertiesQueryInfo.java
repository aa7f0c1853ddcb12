/*
 * Builds the comma-separated select list for an entity query. special() starts from the entity's
 * own fields, and each subProp call appends dotted fields of a referenced property.
 * getSelectFields joins all fields in insertion order and keeps duplicates.
 */
package kd.sit.sitbp.common.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查询字段信息：实体、字段与引用字段的子字段
 */
public class PropertiesQueryInfo {

    private final String entityName;
    private final List<String> properties;

    private PropertiesQueryInfo(String entityName, String[] properties) {
        this.entityName = entityName;
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and subProp
        // must add to it.
        this.properties = new ArrayList<>(Arrays.asList(properties));
    }

    public static PropertiesQueryInfo special(String entityName, String[] properties) {
        return new PropertiesQueryInfo(entityName, properties);
    }

    /** Adds the given fields of a referenced property, as "prop.subProp". */
    public PropertiesQueryInfo subProp(String property, String[] subProperties) {
        for (String subProperty : subProperties) {
            properties.add(property + "." + subProperty);
        }
        // Returns the same object so that subProp calls can be chained.
        return this;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getSelectFields() {
        return String.join(",", properties);
    }
}
