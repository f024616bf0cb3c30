package com.fenrevio.basementortools.tools.jdom;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementortools.tools.string.ToolString;
import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * XML helpers on JDOM 2: parsing texts, writing documents and reading the values of a document by
 * path.
 */
public class ToolJdom {

    private static final Pattern DECLARED_ENCODING = Pattern.compile("^\\s*<\\?xml[^>]*encoding=[\"']([^\"']+)[\"']");

    /**
     * The values of the XML by path: each element with text, and each attribute, keyed by the
     * names from the root joined by dots ("nfeProc.NFe.infNFe.ide.dhEmi",
     * "nfeProc.NFe.infNFe.Id"). Namespaces are left out; when a path repeats, the first value is
     * kept.
     */
    public static Map<String, String> getDataInMap(String xml, EnumToolJdomEncoding encoding) throws ExceptionJDom {
        Map<String, String> ret = new LinkedHashMap<>();
        Element root = getDocument(xml, encoding).getRootElement();
        collect(root, root.getName(), ret);
        return ret;
    }

    /**
     * The document of the XML text.
     */
    public static Document getDocument(String xml) throws ExceptionJDom {
        if (xml == null) {
            throw new ExceptionJDom(new JDOMException("No XML given"));
        }
        try {
            SAXBuilder builder = new SAXBuilder();
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return builder.build(new StringReader(xml.trim().replaceFirst("^\uFEFF", "")));
        } catch (JDOMException | IOException e) {
            throw new ExceptionJDom(e);
        }
    }

    /**
     * The document of the XML text, read with the encoding the XML was stored in (the text is
     * already decoded, so the encoding only names it; the parse is the same).
     */
    public static Document getDocument(String xml, EnumToolJdomEncoding encoding) throws ExceptionJDom {
        return getDocument(xml);
    }

    /**
     * The document of the XML text; when it does not parse, the text is cleaned (characters XML
     * does not allow removed, a lone '&amp;' escaped, text before the first tag dropped) and parsed
     * again.
     */
    public static Document getDocumentWithRecovery(String xml) throws ExceptionJDom {
        try {
            return getDocument(xml);
        } catch (ExceptionJDom e) {
            if (xml == null) {
                throw e;
            }
            String s = ToolString.removeIllegalXMLChar(xml);
            int start = s.indexOf('<');
            if (start > 0) {
                s = s.substring(start);
            }
            s = s.replaceAll("&(?!(amp|lt|gt|quot|apos|#\\d+|#x[0-9a-fA-F]+);)", "&amp;");
            return getDocument(s);
        }
    }

    /**
     * The root element of the XML text.
     */
    public static Element getRootElement(String xml) throws ExceptionJDom {
        return getDocument(xml).getRootElement();
    }

    /**
     * The document as text, declared in the encoding named.
     */
    public static String getXML(Document document, String encoding) {
        Format f = Format.getRawFormat();
        f.setEncoding(encoding);
        return new XMLOutputter(f).outputString(document);
    }

    /**
     * Reads an XML stream (in the encoding it declares, UTF-8 when none) and returns it with the
     * namespace prefixes of its tags and its namespace declarations removed, so its elements can
     * be read by their plain names; characters XML does not allow are removed.
     */
    public static String sanitizarTags(InputStream input) throws ExceptionIO {
        byte[] data;
        try {
            data = input.readAllBytes();
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
        String head = new String(data, 0, Math.min(200, data.length), StandardCharsets.ISO_8859_1);
        Matcher m = DECLARED_ENCODING.matcher(head);
        Charset cs = StandardCharsets.UTF_8;
        if (m.find()) {
            try {
                cs = Charset.forName(m.group(1));
            } catch (RuntimeException e) {
                cs = StandardCharsets.UTF_8;
            }
        }
        String s = new String(data, cs).replaceFirst("^\uFEFF", "");
        s = ToolString.removeIllegalXMLChar(s);
        s = s.replaceAll("\\s+xmlns(:[\\w.-]+)?\\s*=\\s*(\"[^\"]*\"|'[^']*')", "");
        s = s.replaceAll("<(/?)[\\w.-]+:([\\w.-]+)", "<$1$2");
        s = s.replaceAll("(\\s)[\\w.-]+:([\\w.-]+\\s*=)", "$1$2");
        return s;
    }

    /**
     * The element, with its content, as text.
     */
    public static String toXml(Element element) {
        return new XMLOutputter(Format.getRawFormat()).outputString(element);
    }

    /**
     * Writes the document to the file in the encoding named.
     */
    public static void writeXML(Document document, File file, String encoding) throws ExceptionJDom {
        Format f = Format.getRawFormat();
        f.setEncoding(encoding);
        write(document, file, f);
    }

    /**
     * Writes the document to the file, indented, in UTF-8.
     */
    public static void writeXMLPretty(Document document, File file) throws ExceptionJDom {
        writeXMLPretty(document, file, "UTF-8");
    }

    /**
     * Writes the document to the file, indented, in the encoding named.
     */
    public static void writeXMLPretty(Document document, File file, String encoding) throws ExceptionJDom {
        Format f = Format.getPrettyFormat();
        f.setEncoding(encoding);
        write(document, file, f);
    }

    private static void write(Document document, File file, Format format) throws ExceptionJDom {
        try (OutputStream out = new FileOutputStream(file)) {
            new XMLOutputter(format).output(document, out);
        } catch (IOException e) {
            throw new ExceptionJDom(e);
        }
    }

    private static void collect(Element el, String path, Map<String, String> ret) {
        for (Attribute a : el.getAttributes()) {
            ret.putIfAbsent(path + "." + a.getName(), a.getValue());
        }
        if (el.getChildren().isEmpty()) {
            ret.putIfAbsent(path, el.getTextTrim());
            return;
        }
        for (Element child : el.getChildren()) {
            collect(child, path + "." + child.getName(), ret);
        }
    }

    /**
     * Encodings the XML of the system are stored in.
     */
    public enum EnumToolJdomEncoding {
        ISO_8889_1(0, "ISO-8859-1"),
        UTF_8(1, "UTF-8");

        public final short value;
        private final String descricao;

        EnumToolJdomEncoding(int value, String descricao) {
            this.value = (short) value;
            this.descricao = descricao;
        }

        /**
         * The charset name.
         */
        public String getDescricao() {
            return descricao;
        }
    }
}
