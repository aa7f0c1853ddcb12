package kd.sit.sitbp.common.constants;

import kd.bos.db.DBRoute;

/**
 * 薪酬个税公共常量
 */
public class SITConstants {

    /** The database route of the sit apps. */
    public static final DBRoute SIT_ROUTE = new DBRoute("sit");
}
