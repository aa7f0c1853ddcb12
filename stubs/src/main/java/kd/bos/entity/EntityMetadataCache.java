// Stand-in for the platform's EntityMetadataCache: entity metadata read once from metadata/<entity>.json on
// the class path; a query entity's file lists its select fields ({"selectFields":[{"alias":..,"displayName":..}]}).
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.mulentities.QuerySelectField;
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
            return new QueryEntityType(entityName, json.getJSONArray("selectFields").toJavaList(QuerySelectField.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
