/*
 * Rebuilds an entity object graph from the XML written by AuxGenerateFile. Each public entry point
 * turns its input (raw bytes, a Base64 or hex file, a file, a stream or a string) into a JDOM
 * Document. readDocument then checks the header and format version and hands off to buildEntity.
 * buildEntity instantiates the named class and calls its setters by reflection, recursing for
 * nested entities and collections. Entity classes are accepted only if they are Hibernate-mapped,
 * and that list is fetched lazily once per instance. An optional basePackage moves every entity
 * class name into another package.
 */
package com.fenrevio.basementorservice.components.entityxml;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.hibernate.ServiceHibernateImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.model.reflection.ClassInfo;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

class AuxImportFile {

    /**
     * Filled on first use by loadEntityClass. Because CompExpImpEntityXML creates a new instance
     * per import, the lookup runs at most once per import.
     */
    private List<ClassInfo> mappedClasses;

    Object byteToEntity(byte[] data, Long versaoSistema, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO {
        try {
            // The bytes are decoded as ISO-8859-1, the charset AuxGenerateFile writes, before the
            // text is parsed.
            Document doc = ToolJdom.getDocument(new String(data, java.nio.charset.StandardCharsets.ISO_8859_1), ToolJdom.EnumToolJdomEncoding.ISO_8889_1);
            return readDocument(doc, versaoSistema, showExceptionFieldNotFound, basePackage);
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionIO(ex, new Object[]{ex.getMessage()});
        }
    }

    public Object fileBase64ToEntity(File file, Long versaoSistema, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO {
        try {
            // The file is read as ISO-8859-1 text, and that text is Base64-decoded into the XML
            // bytes, which then follow the raw-byte path.
            String content = ToolFile.getConteudoArquivo(new FileInputStream(file), "ISO-8859-1");
            byte[] data = ToolBase64.decodeBase64(content);
            return byteToEntity(data, versaoSistema, showExceptionFieldNotFound, basePackage);
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionIO(ex, new Object[]{ex.getMessage()});
        }
    }

    public Object fileHexToEntity(File file, Long versaoSistema, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO {
        try {
            String content = ToolFile.getConteudoArquivo(new FileInputStream(file), "ISO-8859-1");
            // The hex text is decoded back to the XML bytes, reversing
            // CompExpImpEntityXML.entityToHex.
            byte[] data = ToolHexString.decodeToByte(content);
            return byteToEntity(data, versaoSistema, showExceptionFieldNotFound, basePackage);
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionIO(ex, new Object[]{ex.getMessage()});
        }
    }

    public Object fileToEntity(File file, Long versaoSistema, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO {
        try {
            // Building from a File lets the parser take the encoding from the document's own
            // declaration.
            Document doc = newSAXBuilder().build(file);
            return readDocument(doc, versaoSistema, showExceptionFieldNotFound, basePackage);
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionIO(ex, new Object[]{ex.getMessage()});
        }
    }

    public Object fileToEntity(InputStream file, Long versaoSistema, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO {
        try {
            Document doc = newSAXBuilder().build(file);
            return readDocument(doc, versaoSistema, showExceptionFieldNotFound, basePackage);
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionIO(ex, new Object[]{ex.getMessage()});
        }
    }

    // Parser that refuses DOCTYPE declarations and does not expand external entities
    private SAXBuilder newSAXBuilder() {
        SAXBuilder builder = new SAXBuilder();
        // A document that contains a DOCTYPE makes build throw, and each caller wraps that as
        // ExceptionIO.
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        builder.setExpandEntities(false);
        return builder;
    }

    private Object readDocument(Document doc, Long versaoSistema, boolean showExceptionFieldNotFound, String basePackage) throws Exception {
        Element root = doc.getRootElement();
        String classe = root.getAttributeValue("class");
        String systemVersionFile = root.getAttributeValue("system_version");
        String version = root.getAttributeValue("version");
        // A missing or blank version or system_version attribute is rejected with E.GEN.000023. A
        // non-numeric version makes Integer.valueOf throw, which surfaces as ExceptionIO. A
        // version of "2" fails with E.GEN.000024.
        if (version == null || version.trim().length() <= 0) {
            throw new ExceptionInvalidData("E.GEN.000023");
        }
        if (systemVersionFile == null || systemVersionFile.trim().length() <= 0) {
            throw new ExceptionInvalidData("E.GEN.000023");
        }
        if (!Integer.valueOf(version).equals(CompExpImpEntityXML.FILE_VERSION)) {
            throw new ExceptionInvalidData("E.GEN.000024");
        }
        // The root element's children are the fields of the top-level entity, whose class is named
        // in the root's "class" attribute.
        return buildEntity(root.getChildren(), classe, showExceptionFieldNotFound, basePackage);
    }

    /**
     * With basePackage "c.d" and classe "a.b.Foo", the result is "c.d.Foo". A null basePackage
     * leaves the name unchanged, and a name without a dot keeps its simple form.
     */
    private String getClasse(String basePackage, String classe) {
        if (basePackage != null) {
            basePackage = basePackage + (basePackage.endsWith(".") ? "" : ".");
            classe = classe.lastIndexOf(".") > 0 ? classe.substring(classe.lastIndexOf(".") + 1) : classe;
            classe = basePackage + classe;
        }
        return classe;
    }

    private Object buildEntity(List<Element> children, String classe, boolean showExceptionFieldNotFound, String basePackage) throws Exception {
        // An element with no children yields null, not an empty instance. This is how a null
        // reference written by the exporter is restored.
        if (children.isEmpty()) {
            return null;
        }
        Class clazz = loadEntityClass(getClasse(basePackage, classe));
        // The class needs an accessible no-argument constructor.
        Object instance = clazz.newInstance();
        try {
            for (Element child : children) {
                String setMethod = child.getAttributeValue("setMethod");
                String classSetMethod = child.getAttributeValue("classSetMethod");
                String isPrimitive = child.getAttributeValue("isPrimitive");
                String setValue = child.getText();
                String isCollection = child.getAttributeValue("isCollection");
                String collectionClass = child.getAttributeValue("collectionClass");
                boolean autoDecode = true;
                // Boolean.valueOf on a missing attribute gives false, so an element without
                // isPrimitive falls through to the collection or entity branch.
                if (Boolean.valueOf(isPrimitive)) {
                    // The setter is matched by name and by the value type from classSetMethod.
                    // convertClass maps the "byte[]" canonical name, which Class.forName cannot
                    // load.
                    Method method = getDeclaredMethod(setMethod, clazz, convertClass(classSetMethod), showExceptionFieldNotFound);
                    if (method == null) {
                        autoDecode = false;
                    }
                    if (method != null) {
                        Object aux = newPrimitive(setValue, classSetMethod, autoDecode);
                        method.invoke(instance, aux);
                    }
                } else if (Boolean.valueOf(isCollection)) {
                    // The collection class must be a Collection with a no-argument constructor.
                    // Items added to a TreeSet must be mutually comparable, or add throws
                    // ClassCastException and the import fails.
                    Class collectionType = loadCollectionClass(collectionClass);
                    // The setter's parameter must accept the collection class. A setter taking Set
                    // accepts TreeSet, but a setter taking List does not, and that property is
                    // then skipped or reported.
                    Method method = getDeclaredMethod(setMethod, clazz, collectionType, showExceptionFieldNotFound);
                    if (method != null) {
                        Collection list = (Collection) collectionType.newInstance();
                        List<Element> entitiesChildren = child.getChildren();
                        for (Element entity : entitiesChildren) {
                            // Every item is built with the outer element's classSetMethod; the
                            // class attribute on each item element is not read.
                            Object aux = buildEntity(entity.getChildren(), classSetMethod, showExceptionFieldNotFound, basePackage);
                            if (aux != null) {
                                list.add(aux);
                            }
                        }
                        method.invoke(instance, list);
                    }
                } else {
                    // A ClassNotFoundException here, from a class that is missing, unmapped or
                    // absent under basePackage, skips only this property; the rest of the entity
                    // is still filled.
                    try {
                        Method method = getDeclaredMethod(setMethod, clazz, loadEntityClass(getClasse(basePackage, classSetMethod)), showExceptionFieldNotFound);
                        if (method != null) {
                            Object aux = buildEntity(child.getChildren(), classSetMethod, showExceptionFieldNotFound, basePackage);
                            method.invoke(instance, aux);
                        }
                    } catch (ClassNotFoundException e) {
                    }
                }
            }
        } catch (NoSuchMethodException ex) {
            if (showExceptionFieldNotFound) {
                throw ex;
            } else {
                ex.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Returns null for a blank value of every type except byte[]. The type is matched by
     * case-insensitive canonical name, so "java.lang.Long" with "42" yields 42L. A non-numeric
     * value throws and ends the import. A non-blank String is returned untrimmed.
     */
    private Object newPrimitive(String setValue, String classSetMethod, boolean decode) throws Exception {
        if (setValue == null) {
            return null;
        }
        if ((setValue.trim().length() > 0) && (classSetMethod.equalsIgnoreCase(Long.class.getCanonicalName()))) {
            return Long.valueOf(setValue);
        }
        if ((setValue.trim().length() > 0) && (classSetMethod.equalsIgnoreCase(Integer.class.getCanonicalName()))) {
            return Integer.valueOf(setValue);
        }
        if ((setValue.trim().length() > 0) && (classSetMethod.equalsIgnoreCase(Short.class.getCanonicalName()))) {
            return Short.valueOf(setValue);
        }
        if ((setValue.trim().length() > 0) && (classSetMethod.equalsIgnoreCase(Float.class.getCanonicalName()))) {
            return Float.valueOf(setValue);
        }
        if ((setValue.trim().length() > 0) && (classSetMethod.equalsIgnoreCase(Double.class.getCanonicalName()))) {
            return Double.valueOf(setValue);
        }
        if ((setValue.trim().length() > 0) && (classSetMethod.equalsIgnoreCase(String.class.getCanonicalName()))) {
            return String.valueOf(setValue);
        }
        if ((setValue.trim().length() > 0) && (classSetMethod.equalsIgnoreCase(Date.class.getCanonicalName()))) {
            // Parses the fourteen-digit day-first pattern the exporter writes, in the default time
            // zone.
            return new SimpleDateFormat("ddMMyyyyHHmmss").parse(setValue);
        }
        // A byte[] value is decoded even when blank, so empty text yields an empty array rather
        // than null.
        if (byte[].class.getCanonicalName().equals(classSetMethod)) {
            if (decode) {
                return Hex.decodeHex(setValue.toCharArray());
            } else {
                if (setValue != null) {
                    return setValue.getBytes();
                }
            }

        }
        return null;
    }

    /**
     * Scans all public methods, including inherited ones, for a case-insensitive name match with
     * one parameter assignable from setMethodClass, and returns the first match found. If none
     * matches, it throws E.GEN.000025 when showException is set; otherwise it returns null and the
     * caller skips the property.
     */
    private Method getDeclaredMethod(String setMethod, Class<?> fatherClass, Class setMethodClass, boolean showException) throws ExceptionInvalidData {
        Method[] methods = fatherClass.getMethods();
        for (Method m : methods) {
            if (m.getName().equalsIgnoreCase(setMethod)) {
                Class<?>[] paramTypes = m.getParameterTypes();
                if ((paramTypes.length == 1) && (paramTypes[0].isAssignableFrom(setMethodClass))) {
                    return m;
                }
            }
        }
        if (showException) {
            throw new ExceptionInvalidData("E.GEN.000025");
        }
        return null;
    }

    private Class<?> convertClass(String classe) throws ClassNotFoundException {
        if (classe.equalsIgnoreCase("byte[]")) {
            return byte[].class;
        }
        // Loading with initialize false keeps static initialisers of named classes from running
        // just because a document mentions them.
        return Class.forName(classe, false, AuxImportFile.class.getClassLoader());
    }

    /**
     * Rejects any class that is not in the Hibernate mapped-class list, so only mapped entities
     * can be instantiated. For the root entity the exception fails the import; for a nested entity
     * buildEntity swallows it.
     */
    private Class<?> loadEntityClass(String className) throws ClassNotFoundException {
        Class<?> clazz = Class.forName(className, false, AuxImportFile.class.getClassLoader());
        if (mappedClasses == null) {
            mappedClasses = Context.get(ServiceHibernateImpl.class).getMappedClassInfo();
        }
        for (ClassInfo cl : mappedClasses) {
            if (cl.getClassType().equals(clazz)) {
                return clazz;
            }
        }
        throw new ClassNotFoundException(className);
    }

    private Class<?> loadCollectionClass(String className) throws ClassNotFoundException {
        Class<?> clazz = Class.forName(className, false, AuxImportFile.class.getClassLoader());
        // Anything that is not a Collection is refused, including the Map name the exporter can
        // write.
        if (!Collection.class.isAssignableFrom(clazz)) {
            throw new ClassNotFoundException(className);
        }
        return clazz;
    }

    public Object fileToEntity(String xml, Long versaoSistema, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO {
        try {
            // The string is encoded to UTF-8 bytes and parsed with the same DOCTYPE-refusing
            // builder.
            Document doc = newSAXBuilder().build(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            return readDocument(doc, versaoSistema, showExceptionFieldNotFound, basePackage);
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionIO(ex, new Object[]{ex.getMessage()});
        }
    }
}
