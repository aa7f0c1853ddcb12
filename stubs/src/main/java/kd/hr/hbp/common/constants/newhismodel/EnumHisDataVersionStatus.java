// Stand-in for the platform's EnumHisDataVersionStatus: the data status of a history version.
package kd.hr.hbp.common.constants.newhismodel;

public enum EnumHisDataVersionStatus {
    TEMP("-3"), DISCARDED("-2"), TO_EFFECT("0"), EFFECTING("1"), EXPIRED("2");

    private final String status;

    EnumHisDataVersionStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
