/*
 * Reads a value from nested maps: each path steps one map deeper, the decorated content is the key
 * in the last map, and the value decorator then works on what was found. For example, paths
 * {"TP"}, a before-colon key decorator and content "1001:name" give values.get("TP").get("1001").
 */
package kd.sit.sitbp.common.cal.impl.operator;

import java.util.Map;

import kd.sit.sitbp.common.cal.api.CalOperator;
import kd.sit.sitbp.common.cal.api.ValueDecorator;

/**
 * 按键取值：沿路径进入取值上下文，再以加工后的键取值
 */
public class ValueByKeyOperator implements CalOperator {

    private final ValueDecorator keyDecorator;
    private final ValueDecorator valueDecorator;
    private final String[] paths;

    private ValueByKeyOperator(ValueDecorator keyDecorator, ValueDecorator valueDecorator, String[] paths) {
        this.keyDecorator = keyDecorator;
        this.valueDecorator = valueDecorator;
        this.paths = paths;
    }

    public static ValueByKeyOperator getInstance(ValueDecorator keyDecorator, ValueDecorator valueDecorator, String... paths) {
        return new ValueByKeyOperator(keyDecorator, valueDecorator, paths);
    }

    /** The value under the decorated key in the map the paths lead to; null where a path leads nowhere. */
    @Override
    public Object operate(String content, Map<String, Object> values) {
        Object current = values;
        for (String path : paths) {
            // Once a step finds something other than a map, current is null and stays null for
            // every later step.
            current = current instanceof Map ? ((Map<?, ?>) current).get(path) : null;
        }
        Object key = keyDecorator.decorate(content);
        // Keys are matched with equals, so the decorated key (here a String) must be of the same
        // type as the map's keys; when nothing is found, the value decorator receives null.
        return valueDecorator.decorate(current instanceof Map ? ((Map<?, ?>) current).get(key) : null);
    }
}
