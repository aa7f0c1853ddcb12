package kd.sit.sitbp.business.api;

import java.util.List;
import java.util.Map;

import kd.hr.hbp.business.service.formula.entity.item.TreeNodeItem;

/**
 * 公式树节点构建器：为一个国家、应用和个税类别给出公式编辑树的节点
 */
public interface FormulaNodeItemBuilder {

    /** The place of this builder's nodes among all builders' nodes; lower comes first. */
    int seq(long countryId, String appNumber, long categoryId, Map<String, Object> cond);

    /** Whether this builder gives nodes for the country, app and category. */
    boolean match(long countryId, String appNumber, long categoryId, Map<String, Object> cond);

    /** The root node and all nodes under it. */
    List<TreeNodeItem> rootWithAllNode(long countryId, String appNumber, long categoryId, Map<String, Object> cond);
}
