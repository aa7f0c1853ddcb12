// Stand-in for the platform's QFilter, evaluated in memory against the rows of the store.
package kd.bos.orm.query;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;

/**
 * and/or change this filter and return it, applied left to right; a QFilter passed to them is a
 * bracketed group. A property that is a number literal ("1") is that literal; a path through a
 * collection matches when any row does.
 */
public class QFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    public QFilter and(QFilter filter) {
        nests.add(new Object[] {Boolean.TRUE, filter});
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        nests.add(new Object[] {Boolean.FALSE, filter});
        return this;
    }

    public QFilter or(String property, String cp, Object value) {
        return or(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /** True when every filter of the array holds for the row; a null array or element holds. */
    public static boolean test(QFilter[] filters, DynamicObject row) {
        return filters == null || Arrays.stream(filters).allMatch(filter -> filter == null || filter.test(row));
    }

    /**
     * Conditions are checked here in Java, one row at a time, whereas the platform turns a QFilter
     * into SQL for the database. Text therefore orders by Java String comparison rather than by
     * the database collation.
     */
    public boolean test(DynamicObject row) {
        boolean result = testSelf(row);
        for (Object[] nest : nests) {
            boolean next = ((QFilter) nest[1]).test(row);
            result = (Boolean) nest[0] ? result && next : result || next;
        }
        return result;
    }

    private boolean testSelf(DynamicObject row) {
        List<Object> found = property.matches("-?\\d+") ? Collections.singletonList(Long.valueOf(property))
            : values(row, property);
        boolean negative = "!=".equals(cp) || "<>".equals(cp) || "not in".equals(cp);
        return negative != found.stream().anyMatch(this::matches);
    }

    private boolean matches(Object actual) {
        switch (cp) {
            case "=":
            case "!=":
            case "<>":
                return same(actual, value);
            case "in":
            case "not in":
                return candidates(value).stream().anyMatch(candidate -> same(actual, candidate));
            case "like":
                return actual != null && Pattern.compile(value.toString().replace("%", ".*").replace("_", "."),
                    Pattern.DOTALL).matcher(plain(actual).toString()).matches();
            default:
                Integer order = compare(actual, value);
                if (order == null) {
                    return false;
                }
                return ">".equals(cp) ? order > 0 : ">=".equals(cp) ? order >= 0 : "<".equals(cp) ? order < 0 : order <= 0;
        }
    }

    private static List<Object> candidates(Object value) {
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<?>) value);
        }
        List<Object> list = new ArrayList<>();
        if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
        } else {
            list.add(value);
        }
        return list;
    }

    /** The values a path reaches: one per row of each collection it passes through. */
    static List<Object> values(Object current, String path) {
        if (current instanceof DynamicObjectCollection) {
            List<Object> all = new ArrayList<>();
            ((DynamicObjectCollection) current).forEach(row -> all.addAll(values(row, path)));
            return all;
        }
        if (!(current instanceof DynamicObject)) {
            return Collections.singletonList(current != null && "id".equals(path) ? current : null);
        }
        DynamicObject row = (DynamicObject) current;
        int dot = path.indexOf('.');
        if (row.containsProperty(path) || dot < 0) {
            return Collections.singletonList(row.get(path));
        }
        return values(row.get(path.substring(0, dot)), path.substring(dot + 1));
    }

    private static Object plain(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getPkValue();
        }
        if (value instanceof LocaleString) {
            return ((LocaleString) value).getLocaleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value instanceof Character ? value.toString() : value;
    }

    private static BigDecimal number(Object value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean same(Object actual, Object expected) {
        Object left = plain(actual);
        Object right = plain(expected);
        if (left == null && right == null) {
            return true;
        }
        if (left instanceof Number || right instanceof Number) {
            BigDecimal a = number(left);
            BigDecimal b = number(right);
            return a != null && b != null && a.compareTo(b) == 0;
        }
        if (left instanceof Date && right instanceof Date) {
            return ((Date) left).getTime() == ((Date) right).getTime();
        }
        String a = left == null ? "" : left.toString();
        return a.equals(right == null ? "" : right.toString());
    }

    private static Integer compare(Object actual, Object expected) {
        Object left = plain(actual);
        Object right = plain(expected);
        if (left instanceof Date && right instanceof Date) {
            return ((Date) left).compareTo((Date) right);
        }
        if (left == null || right == null) {
            return null;
        }
        if (left instanceof Number || right instanceof Number) {
            BigDecimal a = number(left);
            BigDecimal b = number(right);
            return a == null || b == null ? null : a.compareTo(b);
        }
        return left.toString().compareTo(right.toString());
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        nests.forEach(nest -> text.append((Boolean) nest[0] ? " and (" : " or (").append(nest[1]).append(')'));
        return text.toString();
    }
}
