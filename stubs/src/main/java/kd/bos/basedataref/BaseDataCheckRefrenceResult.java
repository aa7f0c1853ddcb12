// Stand-in for the platform's BaseDataCheckRefrenceResult: whether, and by which entity, a row is referenced.
package kd.bos.basedataref;

public class BaseDataCheckRefrenceResult {

    private final String refEntityName;

    public BaseDataCheckRefrenceResult(String refEntityName) {
        this.refEntityName = refEntityName;
    }

    public boolean isRefence() {
        return refEntityName != null;
    }

    /** The entity whose stored row holds the reference. */
    public String getRefEntityName() {
        return refEntityName;
    }
}
