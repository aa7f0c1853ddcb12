// Stand-in for the platform's EnumHisVersionSource: where a history version comes from.
package kd.hr.hbp.common.constants.newhismodel;

public enum EnumHisVersionSource {
    NEW("0"), CHANGE("1");

    private final String type;

    EnumHisVersionSource(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
