/*
 * Rewrites an entity's inheritance path in the meta database with one UPDATE. The "<>" condition
 * skips rows already on the current path, so running it again changes nothing; under SQL rules, a
 * row whose path is NULL does not match "<>" either.
 */
package kd.sit.sitbp.business.meta;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/**
 * 元数据工具
 */
public class MetaDataHelper {

    private static final DBRoute META_ROUTE = new DBRoute("meta");

    private MetaDataHelper() {
    }

    /**
     * 将实体元数据的旧继承路径替换为当前父模板的继承路径；已是当前路径的不再更新
     *
     * @param entityNumber 实体标识
     * @param currParentInheritPath 当前父模板的继承路径
     */
    public static void replaceOldInheritPath(String entityNumber, String currParentInheritPath) {
        DB.execute(META_ROUTE, "UPDATE t_meta_entitydesign SET finheritpath = ? WHERE fnumber = ? AND finheritpath <> ?",
            new Object[] {currParentInheritPath, entityNumber, currParentInheritPath});
    }
}
