package kd.sit.sitbp.common.cal.api;

/**
 * 取值前后对键或值的加工
 */
public interface ValueDecorator {

    /** Leaves the value as it is. */
    ValueDecorator DEFAULT = value -> value;

    Object decorate(Object value);
}
