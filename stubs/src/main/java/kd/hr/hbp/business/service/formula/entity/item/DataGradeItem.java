// Stand-in for the platform's DataGradeItem: a data grade as a node of the formula item tree.
package kd.hr.hbp.business.service.formula.entity.item;

import kd.bos.dataentity.entity.DynamicObject;

public class DataGradeItem extends TreeNodeItem {

    /** The node of a data grade row: its id, name and unique code. */
    public static DataGradeItem getDataGradeItem(DynamicObject obj) {
        DataGradeItem item = new DataGradeItem();
        item.setId(obj.getString("id"));
        item.setName(obj.getString("name"));
        item.setUniqueCode(obj.getString("uniquecode"));
        return item;
    }
}
