// Stand-in for the platform's HRPlugInProxyFactory: makes the proxy of an extension point.
package kd.hr.hbp.business.service.diff;

public class HRPlugInProxyFactory {

    public static <T> HRPluginProxy<T> create(T defaultImpl, Class<T> type, String extPointName, Object filter) {
        return new HRPluginProxy<>(defaultImpl, type);
    }
}
