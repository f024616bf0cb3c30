package com.fenrevio.basementortools.tools.xtream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a bean as XML the way XStream does by default: the root element is the full class name
 * (a nested class as Outer_-Inner), each field an element of its name holding its value or, for
 * an object, its own fields; a collection holds one element per item named after the item's
 * class. Null fields are left out.
 */
public class ToolXtreamXML {

    /**
     * The bean as XML; null stays null.
     */
    public static String toXML(Object value) {
        if (value == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        try {
            XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);
            write(w, className(value.getClass()), value, new IdentityHashMap<>());
            w.flush();
            w.close();
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
        return sw.toString();
    }

    private static void write(XMLStreamWriter w, String name, Object value, Map<Object, Object> path) throws XMLStreamException {
        w.writeStartElement(name);
        if (isSimple(value)) {
            w.writeCharacters(value instanceof Date ? String.valueOf(((Date) value).getTime()) : String.valueOf(value));
        } else if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                if (item != null) {
                    write(w, className(item.getClass()), item, path);
                }
            }
        } else if (!path.containsKey(value)) {
            path.put(value, value);
            for (Field f : fields(value.getClass())) {
                try {
                    f.setAccessible(true);
                    Object v = f.get(value);
                    if (v != null) {
                        write(w, f.getName(), v, path);
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    throw new IllegalStateException("Cannot read field " + f, e);
                }
            }
            path.remove(value);
        }
        w.writeEndElement();
    }

    private static boolean isSimple(Object v) {
        return v instanceof CharSequence || v instanceof Number || v instanceof Boolean || v instanceof Character
                || v instanceof Enum || v instanceof Date || v instanceof java.time.temporal.TemporalAccessor;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> ret = new ArrayList<>();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !f.isSynthetic()) {
                    ret.add(f);
                }
            }
        }
        return ret;
    }

    private static String className(Class<?> c) {
        return c.getName().replace("$", "_-");
    }
}
