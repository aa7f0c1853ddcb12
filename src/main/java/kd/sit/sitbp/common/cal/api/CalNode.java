package kd.sit.sitbp.common.cal.api;

import java.util.Map;

/**
 * 表达式解析出的节点
 */
public interface CalNode {

    /** The value of the node over the given values, keyed by path (for example "TP" to the tax item values). */
    Object calculate(Map<String, Object> values);
}
