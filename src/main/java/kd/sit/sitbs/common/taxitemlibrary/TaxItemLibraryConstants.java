/*
 * Non-instantiable holder of preset ids used by the tax item library.
 */
package kd.sit.sitbs.common.taxitemlibrary;

/**
 * 个税项目库常量
 */
public class TaxItemLibraryConstants {

    private TaxItemLibraryConstants() {
    }

    /** 预置税种类别：正常工资薪金所得 */
    public static final long NORMAL_SALARY_INCOME_ID = 1010L;
}
