/*
 * Stateless singleton that keeps the text before the first colon: "a:b:c" gives "a". Null stays
 * null, and a value that is not a string is cut through its toString.
 */
package kd.sit.sitbp.common.cal.impl.decorator;

import kd.sit.sitbp.common.cal.api.ValueDecorator;

/**
 * 取冒号前的部分：“1001:名称”得“1001”，无冒号时取全文
 */
public class ValueBeforeColonDecorator implements ValueDecorator {

    private static final ValueBeforeColonDecorator INSTANCE = new ValueBeforeColonDecorator();

    public static ValueBeforeColonDecorator getInstance() {
        return INSTANCE;
    }

    @Override
    public Object decorate(Object value) {
        if (value == null) {
            return null;
        }
        String text = value.toString();
        int colon = text.indexOf(':');
        return colon < 0 ? text : text.substring(0, colon);
    }
}
