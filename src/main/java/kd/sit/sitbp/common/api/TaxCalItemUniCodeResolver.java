package kd.sit.sitbp.common.api;

/**
 * 计算项目唯一编码解析器：按项目类别由项目 id 得出公式中的唯一编码
 */
public interface TaxCalItemUniCodeResolver {

    String uniCode(String id);

    /** The resolver of an item category: a tax item ("TI") of id 1001 has the code "TI_1001"; other categories have none. */
    static TaxCalItemUniCodeResolver getResolverBy(String category) {
        return "TI".equals(category) ? id -> "TI_" + id : null;
    }
}
