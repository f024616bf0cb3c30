/*
 * Serialises an entity object graph into an ISO-8859-1 XML document rooted at "mentor_entity" by
 * walking its public getters through reflection. entityToByte writes the root header attributes,
 * then addEntity and verifyMethodAndAdd recurse together, emitting one "field" element per
 * qualifying getter. Simple values become element text, while entity and collection values are
 * written only when a cascade annotation is present, and are then descended into. The attributes
 * written here (setMethod, classSetMethod, isPrimitive, isCollection, collectionClass) are the
 * ones AuxImportFile reads back. entityToFile only writes those bytes to disk.
 */
package com.fenrevio.basementorservice.components.entityxml;

import com.fenrevio.basementor.annotations.datatransfer.IgnorePropEntityTransfer;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.hibernate.ServiceHibernateImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.model.reflection.ClassInfo;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.Id;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.codec.binary.Hex;
import org.hibernate.proxy.HibernateProxy;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Has no fields, and CompExpImpEntityXML creates a new instance for every call.
 */
class AuxGenerateFile {

    byte[] entityToByte(Object entity, Long version) throws ExceptionIO {
        try {
            // The mapped-class list is fetched once per export and passed down the whole recursion
            // so that isEntity can tell entity-typed getters apart from the others.
            List<ClassInfo> classes = Context.get(ServiceHibernateImpl.class).getMappedClassInfo();
            Element element = new Element("mentor_entity");
            element.setAttribute("class", entity.getClass().getCanonicalName());
            element.setAttribute("version", String.valueOf(CompExpImpEntityXML.FILE_VERSION));
            // A null version becomes the text "null", which still passes the importer's check that
            // only requires a non-blank value.
            element.setAttribute("system_version", String.valueOf(version));

            addEntity(element, entity, classes);

            Document document = new Document(element);
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();

            XMLOutputter outputter = new XMLOutputter();
            // The importer's byteToEntity decodes bytes with this same charset, so both sides must
            // change together.
            outputter.setFormat(Format.getPrettyFormat().setEncoding("ISO-8859-1"));
            outputter.output(document, byteOutputStream);

            return byteOutputStream.toByteArray();
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            // Any failure anywhere in the graph, including reflection errors from nested entities,
            // ends the whole export as one ExceptionIO that carries the original message.
            throw new ExceptionIO(ex, new Object[]{ex.getMessage()});
        }
    }

    public File entityToFile(File file, Object entity, String ext, Long version) throws ExceptionIO {
        try {
            byte[] found = entityToByte(entity, version);
            // The extension is appended to the given path, so "/out/item" with ext "xml" becomes
            // "/out/item.xml", and that new File is the one returned.
            file = new File(file.getAbsolutePath() + "." + ext);
            file.getParentFile().mkdirs();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(found);
            }
            return file;
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionIO(ex, new Object[]{ex.getMessage()});
        }

    }

    private void addEntity(Element father, Object entity, List<ClassInfo> classes) throws Exception {
        Method[] methods = entity.getClass().getMethods();
        Method[] methodsPersintentClass = null;
        // For a JDK proxy or a Hibernate proxy, the getters are taken from the superclass instead.
        // Invoking them on the proxy instance still dispatches to the proxy's overrides.
        if (Proxy.isProxyClass(entity.getClass()) || entity instanceof HibernateProxy) {
            Class superClass = entity.getClass().getSuperclass();
            methods = superClass.getMethods();
        }
        for (Method method : methods) {
            Element aux = verifyMethodAndAdd(method, methodsPersintentClass, entity, classes);
            if (aux != null) {
                father.addContent(aux);
            }
        }
    }

    /**
     * Returns null when the getter contributes nothing to the output.
     */
    private Element verifyMethodAndAdd(Method method, Method[] methodsPersintentClass, Object entity, List<ClassInfo> classes) throws Exception {
        // Only methods whose names start with "get" are considered, and a Transient or
        // IgnorePropEntityTransfer annotation on the getter excludes it.
        if (!method.getName().startsWith("get")
                || constainsTransient(method, Transient.class)
                || constainsTransient(method, IgnorePropEntityTransfer.class)) {
            return null;
        }
        // The getter must also have a backing field, found by a name derived from the getter, so
        // getters that only compute a value are never exported.
        Field field = ToolReflections.getField(entity.getClass(), ToolReflections.getFieldName(method));
        if (field == null
                || constainsTransient(field, Transient.class)
                || constainsTransient(field, IgnorePropEntityTransfer.class)) {
            return null;
        }
        Object value = method.invoke(entity);
        Class returned = ToolReflections.getHibernateReturnType(method, methodsPersintentClass);
        Element fieldElement = null;
        // An entity or collection value is exported only when the getter or its field has a
        // cascade annotation. Otherwise, such as a plain reference to another entity, nothing is
        // written, and the importer leaves that property unset. Whether a value is a collection
        // depends on its runtime object, so a null collection never takes this branch.
        if ((isEntity(returned, classes) || isCollection(value))
                && (ToolReflections.hasCascadeAnnotation(method) || ToolReflections.hasCascadeAnnotation(field))) {
            fieldElement = addFieldRoot(method.getName(), returned.getCanonicalName(), false);
            boolean isCollection = isCollection(value);
            if (isCollection) {
                Collection aux = (Collection) value;
                fieldElement.setAttribute("isCollection", "true");
                fieldElement.setAttribute("collectionClass", convergeCollectionClass(aux.getClass().getName()));
                for (Object item : aux) {
                    // The attribute is overwritten once per item, so it ends up holding the
                    // runtime class of the last item. The importer builds every item of the
                    // collection with this class. For an empty collection it keeps the declared
                    // return type.
                    fieldElement.setAttribute("classSetMethod", item.getClass().getName());
                    Element fieldAux = addFieldRoot(method.getName(), item.getClass().getCanonicalName(), false);
                    fieldAux.setAttribute("isCollection", "false");
                    fieldElement.addContent(fieldAux);
                    // Each item gets its own nested field element, and the item's own fields
                    // become that element's children.
                    addEntity(fieldAux, item, classes);
                }
            } else {
                // A null reference leaves an empty field element, which the importer's buildEntity
                // turns back into null.
                if (value != null) {
                    addEntity(fieldElement, value, classes);
                }
            }
        } else if (isPrimitive(returned, method)) {
            fieldElement = addFieldRoot(method.getName(), convertClass(returned.getCanonicalName()), true);
            fieldElement.setAttribute("isCollection", "false");
            if (value != null) {
                // A null value leaves empty text. An empty String is written the same way, so both
                // come back as null on import.
                fieldElement.setText(convertValue(value, returned));
            }

        }
        return fieldElement;
    }

    /**
     * Matching uses exact class equality, so a subclass of a mapped class, or a proxy class, does
     * not count as an entity here.
     */
    private boolean isEntity(Class returned, List<ClassInfo> classes) {
        for (ClassInfo cl : classes) {
            if (cl.getClassType().equals(returned)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Getters annotated with Id or Version are never written as values, so the exported entity
     * carries no identifier or version when those annotations sit on the getter. Only the listed
     * wrapper and reference types qualify by exact class, so a primitive int getter, a Boolean, or
     * a Timestamp is not exported.
     */
    private boolean isPrimitive(Class returned, Method method) {
        Id id = method.getAnnotation(Id.class);
        Version version = method.getAnnotation(Version.class);
        if ((id != null) || (version != null)) {
            return false;
        }
        if (returned.equals(Long.class)
                || returned.equals(Integer.class)
                || returned.equals(Short.class)
                || returned.equals(Double.class)
                || returned.equals(Float.class)
                || returned.equals(String.class)
                || returned.equals(Date.class)
                || returned.equals(java.sql.Date.class)
                || returned.equals(byte[].class)) {
            return true;
        }
        return false;
    }

    private boolean constainsTransient(Method method, Class annotationType) {
        return method != null && method.getAnnotation(annotationType) != null;
    }

    private boolean constainsTransient(Field field, Class annotationType) {
        return field != null && field.getAnnotation(annotationType) != null;
    }

    /**
     * The setter name is derived by swapping the "get" prefix, so "getNome" becomes "setNome"; the
     * importer calls that setter by name.
     */
    private Element addFieldRoot(String methodName, String className, Boolean isPrimitive) {
        Element field = new Element("field");
        field.setAttribute("setMethod", "set" + methodName.substring(3));
        field.setAttribute("classSetMethod", className);
        field.setAttribute("isPrimitive", isPrimitive.toString());
        return field;
    }

    private boolean isCollection(Object value) {
        if (value == null) {
            return false;
        }
        if (Collection.class.isAssignableFrom(value.getClass())) {
            return true;
        }
        return false;
    }

    private String convertValue(Object value, Class returned) {
        if (Date.class.equals(returned) || java.sql.Date.class.equals(returned)) {
            // Dates become fourteen digits, day first, at second precision in the default time
            // zone, so milliseconds are lost on a round trip.
            return new SimpleDateFormat("ddMMyyyyHHmmss").format(value);
        } else if (byte[].class.equals(returned)) {
            // Each byte becomes two lowercase hex characters, for example {0x0F, 0xA0} becomes
            // "0fa0"; the importer reverses this with Hex.decodeHex.
            return new String(Hex.encodeHex((byte[]) value));
        }
        // Every other type is written through toString, with characters that are invalid in XML
        // removed by ToolString.
        return ToolString.skipInvalidXMLChars(value.toString());
    }

    private String convertClass(String canonicalName) {
        return canonicalName;
    }

    /**
     * Normalises the runtime collection type so the importer can instantiate it: any Set becomes
     * TreeSet, any Map becomes Map, and everything else becomes LinkedList.
     */
    private String convergeCollectionClass(String canonicalName) throws ClassNotFoundException {
        if (Set.class.isAssignableFrom(Class.forName(canonicalName))) {
            return TreeSet.class.getCanonicalName();
        }
        if (Map.class.isAssignableFrom(Class.forName(canonicalName))) {
            return Map.class.getCanonicalName();
        }
        return LinkedList.class.getCanonicalName();
    }
}
