/*
 * Gives the itc app's formula tree a single root node, "TI". match looks only at the app number
 * and ignores country, category and cond, and seq returns 10 whatever the input.
 */
package kd.sit.sitbp.business.formula.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.hr.hbp.business.service.formula.entity.item.TreeNodeItem;

/**
 * 个税项目节点：个税应用（itc）公式树中个税项目的根节点"TI"，个税项目作为结果项目挂在其下
 */
public class TaxItemFormulaNodeItemBuilder extends BaseFormulaNodeItemBuilder {

    @Override
    public int seq(long countryId, String appNumber, long categoryId, Map<String, Object> cond) {
        return 10;
    }

    @Override
    public boolean match(long countryId, String appNumber, long categoryId, Map<String, Object> cond) {
        return "itc".equals(appNumber);
    }

    @Override
    public List<TreeNodeItem> rootWithAllNode(long countryId, String appNumber, long categoryId, Map<String, Object> cond) {
        TreeNodeItem root = new TreeNodeItem();
        root.setId("TI");
        root.setUniqueCode("TI");
        root.setName("个税项目");
        // The list holds only the root; no tax-item nodes are added under it here.
        List<TreeNodeItem> nodes = new ArrayList<>(1);
        nodes.add(root);
        return nodes;
    }
}
