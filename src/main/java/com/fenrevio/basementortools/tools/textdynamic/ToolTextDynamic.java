package com.fenrevio.basementortools.tools.textdynamic;

import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementortools.model.string.StringToken;
import java.util.List;

public class ToolTextDynamic {

    public static String build(Object objectValue, String texto, CompOBSDinamica compOBSDinamica) {
        // DRAFT-BODY
        return null;
    }

    public static String build(Object objectValue, String texto, CompOBSDinamica compOBSDinamica, boolean booleanValue) {
        // DRAFT-BODY
        return null;
    }

    public static String build(Object objectValue, List<StringToken> list, String texto, String texto2, CompOBSDinamica compOBSDinamica) {
        // DRAFT-BODY
        return null;
    }

    public static String build(String texto, String texto2, List<StringToken> list, CompOBSDinamica compOBSDinamica) {
        // DRAFT-BODY
        return null;
    }

    public static List<StringToken> getAuxTokens(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static class HelperSubOSFinder {

        public String getSubOSText(Long longValue) {
            // DRAFT-BODY
            return null;
        }

        public String getSubOSTextCond(Long longValue) {
            // DRAFT-BODY
            return null;
        }

        public List<StringToken> getTokensAux(String texto) {
            // DRAFT-BODY
            return null;
        }
    }
}
