/*
 * Writes the rows of a BI result to an XML file rather than rendering a report. outputData creates
 * a temporary file, builds a JDOM tree under a "data" root and writes its text. The convert
 * overloads and convertCollection recurse through rows, nested maps and collections. They add one
 * element per map key and one "item" element per row or collection entry. For example, the single
 * row {a=1, b=[x, null]} becomes data/item, with child a holding "1" and child b holding one item
 * "x".
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom2.Element;

public class BIJasperXMLOutputter
        extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI dataResult, String fileName) throws ExceptionBuildBI {
        try {
            File arquivo = createTempFile(dataResult, fileName, ConstEnumFormImprBI.XML_DIRETO.getExtensao());
            // The file is scheduled for removal when the JVM exits normally, so callers must read
            // it before shutdown.
            arquivo.deleteOnExit();
            Element root = new Element("data");
            convert(dataResult.getData(), root);
            String xml = ToolJdom.toXml(root);
            ToolFile.writeStringInFile(arquivo, xml);
            DataOutputBI d = new DataOutputBI();
            d.setFile(arquivo);
            return d;
        } catch (ExceptionIO ex) {
            // Only failures reported as ExceptionIO are wrapped here; unchecked errors raised
            // while building the tree reach the caller unchanged.
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        }
    }

    /**
     * Null rows are skipped without leaving an element, so the number of item elements can be
     * lower than the list size.
     */
    private void convert(List<Map> data, Element root) {
        for (Map map : data) {
            if (map != null) {
                Element item = new Element("item");
                root.addContent(item);
                convert(map, item);
            }
        }
    }

    private void convert(Map map, Element item) {
        Set keys = map.keySet();
        for (Object key : keys) {
            String name = String.valueOf(key);
            // The key's text becomes the element name, so a key that is not a legal XML name makes
            // JDOM throw when the element is created.
            Element ele = new Element(name);
            Object value = map.get(key);
            // A null value still adds the element, but with no text and no children.
            if (value != null) {
                if (ToolReflections.isCollection(value.getClass())) {
                    // Collection values become nested item elements.
                    convertCollection((Collection) value, ele);
                } else if (Map.class.isAssignableFrom(value.getClass())) {
                    convert((Map) value, ele);
                } else if (Date.class.isAssignableFrom(value.getClass())) {
                    // Dates are written as epoch milliseconds; for example, a Date whose getTime()
                    // returns 1000 becomes the text "1000".
                    ele.setText(String.valueOf(((Date) value).getTime()));
                } else {
                    ele.setText(String.valueOf(value));
                }
            }
            item.addContent(ele);
        }
    }

    /**
     * Null entries are skipped; Map entries become nested items and other values become item text.
     */
    private void convertCollection(Collection values, Element ele) {
        for (Object o : values) {
            if (o != null) {
                Element item = new Element("item");
                ele.addContent(item);
                if (o instanceof Map) {
                    convert((Map) o, item);
                } else {
                    item.setText(String.valueOf(o));
                }
            }
        }
    }

}
