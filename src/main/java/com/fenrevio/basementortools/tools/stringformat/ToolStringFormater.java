package com.fenrevio.basementortools.tools.stringformat;

import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import java.util.Map;

public class ToolStringFormater {

    public static String format(Object value, Map<String, String> map) {
        // DRAFT-BODY
        return null;
    }

    public static String formatObj(String texto, DefaultBIParamsMap<String, Object> defaultBIParamsMap) {
        // DRAFT-BODY
        return null;
    }

    public static String formatObj(String texto, Map<String, Object> map) {
        // DRAFT-BODY
        return null;
    }
}
