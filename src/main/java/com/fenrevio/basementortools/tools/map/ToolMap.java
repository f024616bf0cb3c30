package com.fenrevio.basementortools.tools.map;

import java.util.List;
import java.util.Map;

public class ToolMap {

    public static List concatAndSumMaps(List<Map> list, List<Map> list2, String[] texto, String[] texto2) {
        // DRAFT-BODY
        return null;
    }

    public static List<Map> resumeMaps(List<Map> list) {
        // DRAFT-BODY
        return null;
    }
}
