package com.fenrevio.basementortools.tools.jdom;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import org.jdom2.Document;
import org.jdom2.Element;

public class ToolJdom {

    public static Map<String, String> getDataInMap(String texto, ToolJdom.EnumToolJdomEncoding enumToolJdomEncoding) {
        // DRAFT-BODY
        return null;
    }

    public static Document getDocument(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Document getDocument(String texto, ToolJdom.EnumToolJdomEncoding enumToolJdomEncoding) {
        // DRAFT-BODY
        return null;
    }

    public static Document getDocumentWithRecovery(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Element getRootElement(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String getXML(Document document, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String sanitizarTags(InputStream inputStream) {
        // DRAFT-BODY
        return null;
    }

    public static String toXml(Element element) {
        // DRAFT-BODY
        return null;
    }

    public static void writeXML(Document document, File file, String texto) {
        // DRAFT-BODY
    }

    public static void writeXMLPretty(Document document, File file) {
        // DRAFT-BODY
    }

    public static void writeXMLPretty(Document document, File file, String texto) {
        // DRAFT-BODY
    }

    public enum EnumToolJdomEncoding {

        ISO_8889_1(0, "Iso 8889 1"),
    UTF_8(1, "Utf 8");

        public final short value;
        private final String descricao;

        EnumToolJdomEncoding(int value, String descricao) {
            this.value = (short) value;
            this.descricao = descricao;
        }
    }
}
