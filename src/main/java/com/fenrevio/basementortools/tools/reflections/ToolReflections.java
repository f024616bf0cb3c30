package com.fenrevio.basementortools.tools.reflections;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.model.reflection.FieldClassInfo;
import org.hibernate.proxy.HibernateProxy;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reflection helpers over the entities (model.vo) and DTOs of the ERP: generic types, getters and
 * setters, property paths, annotations, ids and descriptive names.
 */
public class ToolReflections {

    /**
     * Package of the entities of the model.
     */
    private static final String MODEL_VO_PACKAGE = "com.fenrevio.basementor.model.vo";

    /**
     * Walks the property path from the class named and returns the name of the class that the
     * last property holds (for a collection, of its elements). An empty path gives the class
     * itself.
     */
    public static String getClassEntityFromPath(String className, String path) throws ExceptionReflection {
        Class<?> clazz = forName(className);
        if (path == null || path.trim().isEmpty()) {
            return clazz.getName();
        }
        for (String part : path.split("\\.")) {
            if (part.isEmpty()) {
                continue;
            }
            Method get = findGetter(clazz, part);
            if (get == null) {
                throw new ExceptionReflection(new NoSuchMethodException("Property " + part + " not found in " + clazz.getName()));
            }
            clazz = getElementClass(get.getGenericReturnType(), get.getReturnType());
        }
        return clazz.getName();
    }

    /**
     * Returns the simple class name of a full class name ("a.b.Produto" gives "Produto").
     */
    public static String getClassNameFromPath(String className) {
        if (className == null) {
            return null;
        }
        int idx = className.lastIndexOf('.');
        return idx >= 0 ? className.substring(idx + 1) : className;
    }

    /**
     * Finds the concrete classes of the package (and its sub-packages) that implement or extend
     * the type given, in scan order.
     */
    public static List<Class> getClassesFromInterface(String packageName, Class<?> type) {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AssignableTypeFilter(type));
        List<Class> ret = new LinkedList<>();
        for (BeanDefinition def : scanner.findCandidateComponents(packageName)) {
            try {
                ret.add(Class.forName(def.getBeanClassName(), false, classLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return ret;
    }

    /**
     * Default value that a property of the type gets when it is null: zero for numbers, false for
     * booleans, an empty text for texts and an empty collection for lists and sets; null for any
     * other type.
     */
    public static Object getDefValue(Class<?> type) {
        if (type == null) {
            return null;
        }
        if (type == String.class) {
            return "";
        }
        if (type == Long.class || type == long.class) {
            return 0L;
        }
        if (type == Integer.class || type == int.class) {
            return 0;
        }
        if (type == Short.class || type == short.class) {
            return (short) 0;
        }
        if (type == Double.class || type == double.class) {
            return 0.0;
        }
        if (type == Float.class || type == float.class) {
            return 0.0f;
        }
        if (type == Byte.class || type == byte.class) {
            return (byte) 0;
        }
        if (type == BigDecimal.class) {
            return BigDecimal.ZERO;
        }
        if (type == BigInteger.class) {
            return BigInteger.ZERO;
        }
        if (type == Boolean.class || type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == Character.class || type == char.class) {
            return ' ';
        }
        if (List.class.isAssignableFrom(type) && type.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<>();
        }
        if (Set.class.isAssignableFrom(type) && type.isAssignableFrom(HashSet.class)) {
            return new HashSet<>();
        }
        if (Collection.class == type) {
            return new ArrayList<>();
        }
        return null;
    }

    /**
     * Descriptive name of a class: its simple name with the words split ("NotaFiscalPropria"
     * gives "Nota Fiscal Propria").
     */
    public static String getDescName(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        return splitWords(unproxy(clazz).getSimpleName());
    }

    /**
     * Descriptive name of a getter: the property name with the words split ("getValorTotal"
     * gives "Valor Total").
     */
    public static String getDescName(Method method) {
        if (method == null) {
            return null;
        }
        String name = getFieldName(method);
        if (name == null || name.isEmpty()) {
            return name;
        }
        return splitWords(Character.toUpperCase(name.charAt(0)) + name.substring(1));
    }

    /**
     * Finds the field of the name given in the class or its superclasses; null when none has it.
     */
    public static Field getField(Class<?> clazz, String name) {
        if (name == null) {
            return null;
        }
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Lists the instance fields of the class named and of its superclasses (the superclass ones
     * first), with their name and type.
     */
    public static List<FieldClassInfo> getFieldClass(String className) throws ExceptionReflection {
        Class<?> clazz = forName(className);
        List<Class<?>> hierarchy = new LinkedList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        List<FieldClassInfo> ret = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                FieldClassInfo info = new FieldClassInfo();
                info.setFieldName(f.getName());
                info.setFieldClass(f.getType().getName());
                info.setFieldClassType(f.getType());
                ret.add(info);
            }
        }
        return ret;
    }

    /**
     * Name of the property that a field holds.
     */
    public static String getFieldName(Field field) {
        return field == null ? null : field.getName();
    }

    /**
     * Name of the property of a getter or setter ("getValorTotal" gives "valorTotal", "isAtivo"
     * gives "ativo").
     */
    public static String getFieldName(Method method) {
        if (method == null) {
            return null;
        }
        String name = method.getName();
        String prop;
        if ((name.startsWith("get") || name.startsWith("set")) && name.length() > 3) {
            prop = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2) {
            prop = name.substring(2);
        } else {
            return name;
        }
        if (prop.length() > 1 && Character.isUpperCase(prop.charAt(0)) && Character.isUpperCase(prop.charAt(1))) {
            return prop;
        }
        return Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
    }

    /**
     * Reads a dotted property path ("pessoa.cidade.nome") from the object: each step goes through
     * the getter, or takes the key when the value is a Map. A null on the way gives null.
     */
    public static Object getFieldValueFromGetMethod(String path, Object value) throws ExceptionReflection {
        if (path == null || value == null) {
            return null;
        }
        Object current = value;
        for (String part : path.split("\\.")) {
            if (part.isEmpty()) {
                continue;
            }
            if (current == null) {
                return null;
            }
            if (current instanceof Map) {
                current = ((Map<?, ?>) current).get(part);
                continue;
            }
            Method get = findGetter(current.getClass(), part);
            if (get == null) {
                Field f = getField(current.getClass(), part);
                if (f == null) {
                    throw new ExceptionReflection(new NoSuchMethodException("Property " + part + " not found in " + current.getClass().getName()));
                }
                current = readField(f, current);
            } else {
                current = invoke(get, current);
            }
        }
        return current;
    }

    /**
     * Lists the fields of the class and of its superclasses that carry the annotation given.
     */
    public static List<Field> getFieldWithAnnotation(Class<?> clazz, Class<? extends Annotation> annotation) {
        List<Field> ret = new ArrayList<>();
        for (Class<?> c = unproxy(clazz); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(annotation)) {
                    ret.add(f);
                }
            }
        }
        return ret;
    }

    /**
     * First type argument of the nearest parameterized superclass of the class (for
     * {@code DaoProdutoImpl extends DaoGenericEntityImpl<Produto, Long>} gives Produto).
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericTypeClass(Class<?> clazz) {
        return (Class<T>) getGenericTypeClass(clazz, 0);
    }

    /**
     * Type argument at the index given of the nearest parameterized superclass of the class.
     * Subclasses without type arguments of their own (such as generated proxies) are skipped.
     */
    public static Class getGenericTypeClass(Class<?> clazz, int index) {
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                if (index < args.length) {
                    Type arg = args[index];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                    if (arg instanceof ParameterizedType) {
                        return (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    /**
     * Lists the public getters of the class (get* or is* without parameters), getClass excluded.
     */
    public static List<Method> getGetMethods(Class<?> clazz) {
        List<Method> ret = new ArrayList<>();
        for (Method m : clazz.getMethods()) {
            if (isGetter(m)) {
                ret.add(m);
            }
        }
        return ret;
    }

    /**
     * Lists the public getters of the class that carry the annotation given.
     */
    public static List<Method> getGetMethodsWithAnnotation(Class<?> clazz, Class<? extends Annotation> annotation) {
        List<Method> ret = new ArrayList<>();
        for (Method m : getGetMethods(unproxy(clazz))) {
            if (m.isAnnotationPresent(annotation)) {
                ret.add(m);
            }
        }
        return ret;
    }

    /**
     * Entity class that the getter leads to: its return type when it is an entity, or the element
     * type of a collection of entities; null for any other getter.
     */
    public static Class getHibernateEntityClass(Method method) {
        Class<?> type = getElementClass(method.getGenericReturnType(), method.getReturnType());
        return isEntityClass(type) ? type : null;
    }

    /**
     * Declared return type of the getter.
     */
    public static Class getHibernateReturnType(Method method) {
        return method.getReturnType();
    }

    /**
     * Return type of the getter, read from the getter of the same name of the persistent class
     * when its methods are given (a proxy's methods may be generated ones).
     */
    public static Class getHibernateReturnType(Method method, Method[] methodsPersistentClass) {
        if (methodsPersistentClass != null) {
            for (Method m : methodsPersistentClass) {
                if (m.getName().equals(method.getName()) && m.getParameterCount() == method.getParameterCount()) {
                    return m.getReturnType();
                }
            }
        }
        return method.getReturnType();
    }

    /**
     * Identifier of an entity: read from the proxy without loading it, or from the field or
     * getter carrying {@link Id}. Null for a null object or one without id.
     */
    public static Serializable getIdValueFromVOModel(Object entity) throws ExceptionReflection {
        if (entity == null) {
            return null;
        }
        if (entity instanceof HibernateProxy) {
            return ((HibernateProxy) entity).getHibernateLazyInitializer().getIdentifier();
        }
        Class<?> clazz = entity.getClass();
        for (Field f : getFieldWithAnnotation(clazz, Id.class)) {
            return (Serializable) readField(f, entity);
        }
        for (Method m : getGetMethodsWithAnnotation(clazz, Id.class)) {
            return (Serializable) invoke(m, entity);
        }
        return null;
    }

    /**
     * Entity class of the object, a proxy resolved to its persistent class; null when the object
     * is not an entity.
     */
    public static Class<?> getEntityClass(Object value) {
        if (value == null) {
            return null;
        }
        Class<?> clazz = value instanceof HibernateProxy
                ? ((HibernateProxy) value).getHibernateLazyInitializer().getPersistentClass()
                : unproxy(value.getClass());
        return isEntityClass(clazz) ? clazz : null;
    }

    /**
     * Getter of the field in the class (get* or, for booleans, is*); null when it has none.
     */
    public static Method getMethodGet(Field field, Class<?> clazz) {
        if (field == null) {
            return null;
        }
        return findGetter(clazz, field.getName());
    }

    /**
     * Setter of the field in the class; null when it has none.
     */
    public static Method getMethodSet(Field field, Class<?> clazz) {
        if (field == null) {
            return null;
        }
        String name = "set" + capitalize(field.getName());
        for (Method m : clazz.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1) {
                return m;
            }
        }
        return null;
    }

    /**
     * Return type of the method.
     */
    public static Class getReturnClass(Method method) {
        return method.getReturnType();
    }

    /**
     * Database table of an entity class: the name of its {@link Table}, or its simple name, in
     * upper case as the database keeps unquoted names.
     */
    public static String getTableName(Class<?> clazz) {
        Class<?> c = unproxy(clazz);
        Table t = c.getAnnotation(Table.class);
        String name = t != null && !t.name().isEmpty() ? t.name() : c.getSimpleName();
        // The physical name, as the session factory's CamelCaseToUnderscoresNamingStrategy makes it
        return new org.hibernate.boot.model.naming.CamelCaseToUnderscoresNamingStrategy()
                .toPhysicalTableName(org.hibernate.boot.model.naming.Identifier.toIdentifier(name), null).getText().toUpperCase();
    }

    /**
     * Database table of the entity class named (a full name, or a simple name of the model).
     */
    public static String getTableName(String className) throws ExceptionReflection {
        String name = className != null && className.indexOf('.') < 0 ? MODEL_VO_PACKAGE + "." + className : className;
        return getTableName(forName(name));
    }

    /**
     * Invokes the getter on the object and returns what it gives.
     */
    public static Object getValueFromMethod(Method method, Object value) throws ExceptionReflection {
        if (method == null || value == null) {
            return null;
        }
        return invoke(method, value);
    }

    /**
     * Constants of an enum class (null for a class that is not an enum).
     */
    /**
     * The constants of an enum class; a class that is no enum is a reflection error.
     */
    public static Object[] getValuesEnum(Class<?> type) throws ExceptionReflection {
        if (type == null) {
            return null;
        }
        if (!type.isEnum()) {
            throw new ExceptionReflection(new IllegalArgumentException(type.getName() + " is not an enum"));
        }
        return type.getEnumConstants();
    }

    /**
     * Tells whether the field's relation annotation asks for cascading or it carries Hibernate's
     * {@code @Cascade}.
     */
    public static boolean hasCascadeAnnotation(Field field) {
        return hasCascade(field);
    }

    /**
     * Tells whether the getter's relation annotation asks for cascading or it carries Hibernate's
     * {@code @Cascade}.
     */
    public static boolean hasCascadeAnnotation(Method method) {
        return hasCascade(method);
    }

    /**
     * Tells whether the class is a collection.
     */
    public static boolean isCollection(Class<?> clazz) {
        return clazz != null && Collection.class.isAssignableFrom(clazz);
    }

    /**
     * Tells whether the class is a simple value type: a primitive or its wrapper, a number, a
     * text, a date or an enum.
     */
    public static boolean isPrimitive(Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        return clazz.isPrimitive()
                || Number.class.isAssignableFrom(clazz)
                || CharSequence.class.isAssignableFrom(clazz)
                || Date.class.isAssignableFrom(clazz)
                || java.time.temporal.Temporal.class.isAssignableFrom(clazz)
                || Boolean.class == clazz
                || Character.class == clazz
                || clazz.isEnum();
    }

    /**
     * Tells whether the value is of a simple value type (see {@link #isPrimitive(Class)}).
     */
    public static boolean isPrimitive(Object value) {
        return value != null && isPrimitive(value.getClass());
    }

    /**
     * Tells whether the value is a date.
     */
    public static boolean isPrimitiveDate(Object value) {
        return value instanceof Date || value instanceof java.time.temporal.Temporal;
    }

    /**
     * Tells whether the value is a decimal number (Double, Float or BigDecimal).
     */
    public static boolean isPrimitiveDecNumber(Object value) {
        return value instanceof Double || value instanceof Float || value instanceof BigDecimal;
    }

    /**
     * Tells whether the value is an integral number (Long, Integer, Short, Byte or BigInteger).
     */
    public static boolean isPrimitiveIntNumber(Object value) {
        return value instanceof Long || value instanceof Integer || value instanceof Short
                || value instanceof Byte || value instanceof BigInteger;
    }

    /**
     * Tells whether the class named is an integral number type.
     */
    public static boolean isPrimitiveIntNumber(String className) {
        Class<?> c = forNameOrNull(className);
        return c != null && (c == Long.class || c == Integer.class || c == Short.class || c == Byte.class
                || c == BigInteger.class || c == long.class || c == int.class || c == short.class || c == byte.class);
    }

    /**
     * Tells whether the class named is a number type.
     */
    public static boolean isPrimitiveNumber(String className) {
        Class<?> c = forNameOrNull(className);
        return c != null && (Number.class.isAssignableFrom(c)
                || c == long.class || c == int.class || c == short.class || c == byte.class
                || c == double.class || c == float.class);
    }

    /**
     * Replaces the null List and Set properties of the object with empty ones. With
     * {@code recursive}, the items of its collections get the same treatment.
     */
    public static void setEmptyListIfNull(Object value, boolean recursive) throws ExceptionReflection {
        setEmptyListIfNull(value, recursive, new java.util.IdentityHashMap<>());
    }

    /**
     * Invokes the method on the object with the arguments given.
     */
    public static void setIt(Method method, Object target, Object[] args) throws ExceptionReflection {
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new ExceptionReflection(e);
        }
    }

    /**
     * Entity class of the model with the simple name of the class named: class names stored by
     * older versions, in other packages, resolve to the current entity.
     */
    public static Class<?> toModelVOClass(String className) throws ClassNotFoundException {
        return Class.forName(MODEL_VO_PACKAGE + "." + getClassNameFromPath(className), false, classLoader());
    }

    private static void setEmptyListIfNull(Object value, boolean recursive, Map<Object, Object> seen) throws ExceptionReflection {
        if (value == null || isPrimitive(value) || seen.containsKey(value)) {
            return;
        }
        seen.put(value, value);
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                Object current = readField(f, value);
                if (current == null) {
                    Object def = null;
                    if (Collection.class.isAssignableFrom(f.getType()) && f.getType().isAssignableFrom(ArrayList.class)) {
                        def = new ArrayList<>();
                    } else if (Collection.class.isAssignableFrom(f.getType()) && f.getType().isAssignableFrom(HashSet.class)) {
                        def = new HashSet<>();
                    }
                    if (def != null) {
                        writeField(f, value, def);
                    }
                } else if (recursive && current instanceof Collection) {
                    for (Object item : (Collection<?>) current) {
                        setEmptyListIfNull(item, true, seen);
                    }
                }
            }
        }
    }

    private static boolean hasCascade(AccessibleObject member) {
        if (member == null) {
            return false;
        }
        OneToMany otm = member.getAnnotation(OneToMany.class);
        if (otm != null && (otm.cascade().length > 0 || otm.orphanRemoval())) {
            return true;
        }
        OneToOne oto = member.getAnnotation(OneToOne.class);
        if (oto != null && (oto.cascade().length > 0 || oto.orphanRemoval())) {
            return true;
        }
        ManyToOne mto = member.getAnnotation(ManyToOne.class);
        if (mto != null && mto.cascade().length > 0) {
            return true;
        }
        ManyToMany mtm = member.getAnnotation(ManyToMany.class);
        if (mtm != null && mtm.cascade().length > 0) {
            return true;
        }
        org.hibernate.annotations.Cascade hc = member.getAnnotation(org.hibernate.annotations.Cascade.class);
        return hc != null && hc.value().length > 0;
    }

    private static boolean isEntityClass(Class<?> clazz) {
        return clazz != null && clazz.isAnnotationPresent(Entity.class);
    }

    /**
     * Class that a property holds: the element type for a collection, the type itself otherwise.
     */
    private static Class<?> getElementClass(Type generic, Class<?> raw) {
        if (Collection.class.isAssignableFrom(raw) && generic instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
            if (arg instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return raw;
    }

    private static boolean isGetter(Method m) {
        if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || m.getReturnType() == void.class) {
            return false;
        }
        String name = m.getName();
        if (name.equals("getClass")) {
            return false;
        }
        return (name.startsWith("get") && name.length() > 3)
                || (name.startsWith("is") && name.length() > 2
                && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class));
    }

    private static Method findGetter(Class<?> clazz, String property) {
        String cap = capitalize(property);
        for (String name : new String[]{"get" + cap, "is" + cap, "get" + property, "is" + property}) {
            try {
                Method m = clazz.getMethod(name);
                if (m.getReturnType() != void.class) {
                    return m;
                }
            } catch (NoSuchMethodException e) {
                // tries the next form
            }
        }
        return null;
    }

    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static String splitWords(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i > 0 && Character.isUpperCase(c)
                    && (Character.isLowerCase(name.charAt(i - 1))
                    || (i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1)) && Character.isUpperCase(name.charAt(i - 1))))) {
                sb.append(' ');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Class behind a generated subclass (Hibernate or Spring proxy).
     */
    private static Class<?> unproxy(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && c.getSuperclass() != null && (HibernateProxy.class.isAssignableFrom(c) || c.getName().contains("$$"))) {
            c = c.getSuperclass();
        }
        return c;
    }

    private static Object invoke(Method m, Object target) throws ExceptionReflection {
        try {
            return m.invoke(target);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new ExceptionReflection(e);
        }
    }

    private static Object readField(Field f, Object target) throws ExceptionReflection {
        try {
            f.setAccessible(true);
            return f.get(target);
        } catch (IllegalAccessException | RuntimeException e) {
            throw new ExceptionReflection(e);
        }
    }

    private static void writeField(Field f, Object target, Object value) throws ExceptionReflection {
        try {
            f.setAccessible(true);
            f.set(target, value);
        } catch (IllegalAccessException | RuntimeException e) {
            throw new ExceptionReflection(e);
        }
    }

    private static Class<?> forName(String className) throws ExceptionReflection {
        try {
            return Class.forName(className, false, classLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionReflection(e);
        }
    }

    private static Class<?> forNameOrNull(String className) {
        if (className == null || className.trim().isEmpty()) {
            return null;
        }
        switch (className) {
            case "long":
                return long.class;
            case "int":
                return int.class;
            case "short":
                return short.class;
            case "byte":
                return byte.class;
            case "double":
                return double.class;
            case "float":
                return float.class;
            default:
                try {
                    return Class.forName(className, false, classLoader());
                } catch (ClassNotFoundException e) {
                    return null;
                }
        }
    }

    private static ClassLoader classLoader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ToolReflections.class.getClassLoader();
    }
}
