// Stand-in for the platform's licence service. There is no licence here: every check is refused.
package kd.bos.servicehelper.license;

public class LicenseServiceHelper {

    public static boolean checkCert(String appId, String entityNumber, Long dataId) {
        return false;
    }
}
