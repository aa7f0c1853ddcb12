package kd.sit.sitbp.common.util;

import java.util.ServiceLoader;

import kd.sit.sitbp.common.api.TaxItemService;

/**
 * 业务服务工厂：找出以 META-INF/services 注册的服务
 */
public class BizServiceFactory {

    /** The registered TaxItemService whose name() is the given name, or null. */
    public static TaxItemService lookup(String name) {
        for (TaxItemService service : ServiceLoader.load(TaxItemService.class)) {
            if (service.name().equals(name)) {
                return service;
            }
        }
        return null;
    }
}
