// Stand-in for the platform's DecimalProp: a decimal field property; it keeps what is set.
package kd.bos.entity.property;

public class DecimalProp extends FieldProp {

    private int precision;
    private int scale;
    private boolean zeroShow;

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public boolean isZeroShow() {
        return zeroShow;
    }

    public void setZeroShow(boolean zeroShow) {
        this.zeroShow = zeroShow;
    }
}
