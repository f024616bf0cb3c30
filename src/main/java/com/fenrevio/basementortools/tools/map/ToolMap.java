package com.fenrevio.basementortools.tools.map;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Helpers over report rows kept as maps (column name to value).
 */
public class ToolMap {

    /**
     * Joins the rows of both lists, one row per distinct combination of the key columns (in the
     * order first met): the columns to sum are added up over the rows joined (a null counts as
     * zero), the other columns keep the value of the first row. Rows are copied; the lists given
     * are not changed.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List<Map> concatAndSumMaps(List<Map> data1, List<Map> data2, String[] keys, String[] toSum) {
        Map<List<Object>, Map> grouped = new LinkedHashMap<>();
        List<String> sumCols = toSum == null ? new ArrayList<>() : Arrays.asList(toSum);
        List<Map> all = new ArrayList<>();
        if (data1 != null) {
            all.addAll(data1);
        }
        if (data2 != null) {
            all.addAll(data2);
        }
        for (Map row : all) {
            if (row == null) {
                continue;
            }
            List<Object> key = new ArrayList<>();
            if (keys != null) {
                for (String k : keys) {
                    key.add(row.get(k));
                }
            }
            Map found = grouped.get(key);
            if (found == null) {
                grouped.put(key, new LinkedHashMap(row));
                continue;
            }
            for (String col : sumCols) {
                found.put(col, sum(found.get(col), row.get(col)));
            }
            for (Object col : row.keySet()) {
                if (!found.containsKey(col)) {
                    found.put(col, row.get(col));
                }
            }
        }
        return new ArrayList<>(grouped.values());
    }

    /**
     * Brings every row to one level, ready for a flat file or sheet: a nested map becomes columns
     * named "column.key", a collection becomes the text of its items joined by ", ". Rows are
     * copied, keeping the order of their columns; null rows are left out.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List<Map> resumeMaps(List<Map> data) {
        List<Map> ret = new ArrayList<>();
        if (data == null) {
            return ret;
        }
        for (Map row : data) {
            if (row == null) {
                continue;
            }
            Map flat = new LinkedHashMap();
            flatten("", row, flat);
            ret.add(flat);
        }
        return ret;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void flatten(String prefix, Map source, Map target) {
        for (Object e : source.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            String key = prefix + entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Map) {
                flatten(key + ".", (Map) value, target);
            } else if (value instanceof Collection) {
                target.put(key, ((Collection<?>) value).stream().filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(", ")));
            } else {
                target.put(key, value);
            }
        }
    }

    private static Object sum(Object a, Object b) {
        if (!(a instanceof Number) && !(b instanceof Number)) {
            return a != null ? a : b;
        }
        Number n1 = a instanceof Number ? (Number) a : 0;
        Number n2 = b instanceof Number ? (Number) b : 0;
        Number sample = a instanceof Number ? n1 : n2;
        if (n1 instanceof BigDecimal || n2 instanceof BigDecimal) {
            return new BigDecimal(n1.toString()).add(new BigDecimal(n2.toString()));
        }
        if (isWhole(n1) && isWhole(n2)) {
            long s = n1.longValue() + n2.longValue();
            if (sample instanceof Integer) {
                return (int) s;
            }
            if (sample instanceof Short) {
                return (short) s;
            }
            return s;
        }
        return n1.doubleValue() + n2.doubleValue();
    }

    private static boolean isWhole(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short;
    }
}
