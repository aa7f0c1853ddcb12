package kd.sit.sitbp.business.formula.builder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

import kd.sit.sitbp.business.api.FormulaNodeItemBuilder;

/**
 * 公式树节点构建器基类；构建器以 META-INF/services 注册
 */
public abstract class BaseFormulaNodeItemBuilder implements FormulaNodeItemBuilder {

    private static final Map<String, FormulaNodeItemBuilder> INSTANCES = new LinkedHashMap<>();

    static {
        ServiceLoader.load(FormulaNodeItemBuilder.class).forEach(builder -> INSTANCES.put(builder.getClass().getName(), builder));
    }

    /** The registered builders by class name. The map is shared: callers copy it before they sort. */
    public static Map<String, FormulaNodeItemBuilder> getInstances() {
        return INSTANCES;
    }
}
