// Stand-in for the platform's TreeNodeItem: a node of the formula editor's item tree; a formula
// names the item, the parsed formula holds its unique code.
package kd.hr.hbp.business.service.formula.entity.item;

public class TreeNodeItem {

    private String id;
    private String name;
    private String uniqueCode;
    private String parentId;
    private boolean show = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
