package com.fenrevio.basementortools.tools.jep;

import java.util.HashMap;
import java.util.Map;

public class ToolJepExpressionParser {

    public static Double evaluate(String texto, HashMap hashMap) {
        // DRAFT-BODY
        return null;
    }

    public static Double evaluate(String texto, Map map) {
        // DRAFT-BODY
        return null;
    }
}
