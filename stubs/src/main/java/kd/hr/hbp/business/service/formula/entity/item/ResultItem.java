// Stand-in for the platform's ResultItem: an item a formula may compute, placed in the item tree
// under its parent node, with the category, data type, length and scale of its value.
package kd.hr.hbp.business.service.formula.entity.item;

public class ResultItem extends TreeNodeItem {

    private String itemCategory;
    private Enum<?> dataType;
    private boolean customItem;
    private boolean globalEffect;
    private boolean calProportionItem;
    private int scale;
    private int dataLength;

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public void setDataType(Enum<?> dataType) {
        this.dataType = dataType;
    }

    public void setCustomItem(boolean customItem) {
        this.customItem = customItem;
    }

    public void setGlobalEffect(boolean globalEffect) {
        this.globalEffect = globalEffect;
    }

    public void setCalProportionItem(boolean calProportionItem) {
        this.calProportionItem = calProportionItem;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }
}
