// Stand-in for the platform's entity storage: rows by entity name and id, in memory, for one JVM.
package kd.bos.orm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public final class EntityStore {

    private static final Map<String, Map<Long, DynamicObject>> TABLES = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(100000L);

    private EntityStore() {
    }

    private static Map<Long, DynamicObject> table(String entityName) {
        return TABLES.computeIfAbsent(entityName, name -> new LinkedHashMap<>());
    }

    /**
     * Ids come from one counter shared by every entity, start at 100001 and begin again with each
     * JVM, whereas the platform hands out generated ids that persist with the stored data.
     */
    public static long newId() {
        return IDS.incrementAndGet();
    }

    /** Copies of the rows that pass every filter, in the order of orderBy ("a asc, b desc") or as stored. */
    public static synchronized List<DynamicObject> query(String entityName, QFilter[] filters, String orderBy) {
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject row : table(entityName).values()) {
            if (QFilter.test(filters, row)) {
                DynamicObject copy = row.copy();
                copy.getDataEntityState().setFromDatabase(true);
                rows.add(copy);
            }
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            rows.sort(comparator(orderBy));
        }
        return rows;
    }

    private static Comparator<DynamicObject> comparator(String orderBy) {
        Comparator<DynamicObject> result = (a, b) -> 0;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            Comparator<DynamicObject> one = (a, b) -> compareValues(a.get(words[0]), b.get(words[0]));
            result = result.thenComparing(words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? one.reversed() : one);
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a instanceof DynamicObject) {
            a = ((DynamicObject) a).getPkValue();
        }
        if (b instanceof DynamicObject) {
            b = ((DynamicObject) b).getPkValue();
        }
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date || a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    /** Stores a copy of each row; a row without an id, and each entry row without one, gets a new id. */
    public static synchronized void save(String entityName, DynamicObject... rows) {
        for (DynamicObject row : rows) {
            giveIds(row);
            DynamicObject copy = row.copyAs(new DynamicObjectType(entityName));
            copy.getDataEntityState().setFromDatabase(true);
            table(entityName).put(row.getLong("id"), copy);
            row.getDataEntityState().setFromDatabase(true);
        }
    }

    private static void giveIds(DynamicObject row) {
        if (row.getLong("id") == 0L) {
            row.set("id", newId());
        }
        for (Object value : row.getValues().values()) {
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(EntityStore::giveIds);
            }
        }
    }

    public static synchronized int delete(String entityName, QFilter[] filters) {
        List<Long> ids = new ArrayList<>();
        table(entityName).forEach((id, row) -> {
            if (QFilter.test(filters, row)) {
                ids.add(id);
            }
        });
        ids.forEach(table(entityName)::remove);
        return ids.size();
    }

    /** The entity names that hold rows. */
    public static synchronized List<String> entityNames() {
        return new ArrayList<>(TABLES.keySet());
    }

    /** Empties the store. */
    public static synchronized void clear() {
        TABLES.clear();
    }
}
