package kd.sit.sitbs.business;

import java.sql.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.orm.EntityStore;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.constants.SITConstants;

/** Seeds rows through the platform stand-in's store and database. */
public final class TestData {

    private TestData() {
    }

    /** Empties the store and the given tables. */
    public static void reset(String... tables) {
        EntityStore.clear();
        for (String table : tables) {
            DB.execute(SITConstants.SIT_ROUTE, "delete from " + table, null);
        }
    }

    /** A reference to another entity's row, with its name and number. */
    public static DynamicObject ref(long id, String name) {
        DynamicObject ref = new DynamicObject();
        ref.set("id", id);
        ref.set("name", new LocaleString(name));
        ref.set("number", name);
        return ref;
    }

    /** A new row of an entity, its fields given as name, value pairs. */
    public static DynamicObject row(String entityName, Object... fields) {
        DynamicObject row = new HRBaseServiceHelper(entityName).generateEmptyDynamicObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.set((String) fields[i], fields[i + 1]);
        }
        return row;
    }

    /** Saves a new row and answers its id. */
    public static long save(String entityName, Object... fields) {
        DynamicObject row = row(entityName, fields);
        new HRBaseServiceHelper(entityName).saveOne(row);
        return row.getLong("id");
    }

    public static Date date(String text) {
        return Date.valueOf(text);
    }
}
