// Stand-in for the platform's Features: a field's feature flags as one number; none set when new.
package kd.bos.entity;

public class Features {

    private long value;

    public long getValue() {
        return value;
    }
}
