// Stand-in for the platform's LocaleString: a map of language to text.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class LocaleString extends HashMap<String, String> {

    private static final long serialVersionUID = 1L;

    public static final String DEFAULT_LANG = "zh_CN";

    public LocaleString() {
    }

    public LocaleString(String text) {
        put(DEFAULT_LANG, text);
    }

    public LocaleString(Map<String, String> texts) {
        super(texts);
    }

    /**
     * Reads zh_CN first, then any one text in hash order, where the platform reads the current
     * user's language.
     */
    public String getLocaleValue() {
        String text = get(DEFAULT_LANG);
        return text != null || isEmpty() ? text : values().iterator().next();
    }

    public void setLocaleValue(String text) {
        put(DEFAULT_LANG, text);
    }

    @Override
    public String toString() {
        return getLocaleValue();
    }

    public static LocaleString fromMap(Map<String, String> texts) {
        return new LocaleString(texts);
    }
}
