package com.fenrevio.basementortools.tools.clone;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import org.hibernate.Hibernate;

import javax.persistence.CascadeType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Version;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Copies of entities and of beans.
 * <p>
 * A copy of an entity is a new record: its id and version are null. The entities it owns (the
 * ones of a one-to-many or one-to-one relation that cascades or removes orphans) are copied as
 * well, and every reference to an object that was copied points to its copy, so the children of
 * the copy point back to the copy. Other references (a customer, a product...) are shared with the
 * original, and collections are always new collections.
 */
public class ToolClone {

    /**
     * A copy of the object as a new record, its own fields only: the fields hold the same values
     * (collections in new collections with the same items), id and version are null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T clone(T source) throws ExceptionReflection {
        if (source == null) {
            return null;
        }
        Object real = Hibernate.unproxy(source);
        Object copy = newInstance(real.getClass());
        for (Field f : fields(real.getClass())) {
            Object value = get(f, real);
            if (isIdOrVersion(f)) {
                continue;
            }
            if (value instanceof Collection) {
                Collection<Object> c = newCollection(f.getType(), value);
                c.addAll((Collection<?>) value);
                value = c;
            }
            set(f, copy, value);
        }
        return (T) copy;
    }

    /**
     * A copy of the entity and of the entities it owns, as new records.
     */
    public static <T> T cloneEntity(T source) throws ExceptionReflection {
        return cloneEntity(source, new String[0]);
    }

    /**
     * A copy of the entity and of the entities it owns, as new records; the properties at the
     * paths given (from the entity: "itemPedido.verbaVendaRepItem.itemPedido") are left null in
     * the copy.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cloneEntity(T source, String[] ignoredPaths) throws ExceptionReflection {
        if (source == null) {
            return null;
        }
        Map<Object, Object> copies = new IdentityHashMap<>();
        Set<String> ignored = ignoredPaths == null ? new HashSet<>() : new HashSet<>(Arrays.asList(ignoredPaths));
        Object copy = deepCopy(Hibernate.unproxy(source), "", ignored, copies);
        relink(copies);
        return (T) copy;
    }

    /**
     * Copies every field of the source to the field of the same name and of a fitting type of the
     * target, ids and versions excepted.
     */
    public static void merge(Object source, Object target) throws ExceptionReflection {
        if (source == null || target == null) {
            return;
        }
        Object real = Hibernate.unproxy(source);
        Object dest = Hibernate.unproxy(target);
        Map<String, Field> targetFields = new java.util.HashMap<>();
        for (Field f : fields(dest.getClass())) {
            targetFields.putIfAbsent(f.getName(), f);
        }
        for (Field f : fields(real.getClass())) {
            Field t = targetFields.get(f.getName());
            if (t == null || isIdOrVersion(f) || isIdOrVersion(t)) {
                continue;
            }
            Object value = get(f, real);
            if (value == null ? t.getType().isPrimitive() : !wrap(t.getType()).isInstance(value)) {
                continue;
            }
            set(t, dest, value);
        }
    }

    /**
     * Makes the entity and the entities it owns new records: their ids and versions become null.
     */
    public static void nullIds(Object entity) throws ExceptionReflection {
        nullIds(entity, new IdentityHashMap<>());
    }

    private static void nullIds(Object entity, Map<Object, Object> seen) throws ExceptionReflection {
        if (entity == null || seen.containsKey(entity)) {
            return;
        }
        seen.put(entity, entity);
        for (Field f : fields(entity.getClass())) {
            if (isIdOrVersion(f)) {
                if (!f.getType().isPrimitive()) {
                    set(f, entity, null);
                }
                continue;
            }
            if (!isOwned(f)) {
                continue;
            }
            Object value = get(f, entity);
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    nullIds(item, seen);
                }
            } else if (value != null) {
                nullIds(value, seen);
            }
        }
    }

    private static Object deepCopy(Object source, String path, Set<String> ignored, Map<Object, Object> copies) throws ExceptionReflection {
        Object done = copies.get(source);
        if (done != null) {
            return done;
        }
        Object copy = newInstance(source.getClass());
        copies.put(source, copy);
        for (Field f : fields(source.getClass())) {
            String fieldPath = path.isEmpty() ? f.getName() : path + "." + f.getName();
            if (isIdOrVersion(f) || ignored.contains(fieldPath)) {
                continue;
            }
            Object value = get(f, source);
            if (value instanceof Collection) {
                Collection<Object> c = newCollection(f.getType(), value);
                for (Object item : (Collection<?>) value) {
                    c.add(isOwned(f) && item != null ? deepCopy(Hibernate.unproxy(item), fieldPath, ignored, copies) : item);
                }
                value = c;
            } else if (value != null && isOwned(f)) {
                value = deepCopy(Hibernate.unproxy(value), fieldPath, ignored, copies);
            }
            set(f, copy, value);
        }
        return copy;
    }

    /**
     * Points every reference of the copies that still holds an original to its copy.
     */
    private static void relink(Map<Object, Object> copies) throws ExceptionReflection {
        for (Object copy : new ArrayList<>(copies.values())) {
            for (Field f : fields(copy.getClass())) {
                Object value = get(f, copy);
                if (value == null || value instanceof Collection) {
                    continue;
                }
                Object replaced = copies.get(value);
                if (replaced == null && !Hibernate.isInitialized(value)) {
                    continue;
                }
                if (replaced == null) {
                    replaced = copies.get(Hibernate.unproxy(value));
                }
                if (replaced != null && replaced != value) {
                    set(f, copy, replaced);
                }
            }
        }
    }

    /**
     * A field whose entities belong to the holder: a one-to-many or one-to-one relation that
     * cascades or removes orphans.
     */
    private static boolean isOwned(Field f) {
        OneToMany otm = f.getAnnotation(OneToMany.class);
        if (otm != null) {
            return otm.cascade().length > 0 || otm.orphanRemoval();
        }
        OneToOne oto = f.getAnnotation(OneToOne.class);
        if (oto != null) {
            return oto.orphanRemoval() || Arrays.asList(oto.cascade()).contains(CascadeType.ALL) || Arrays.asList(oto.cascade()).contains(CascadeType.PERSIST);
        }
        return false;
    }

    private static boolean isIdOrVersion(Field f) {
        return f.isAnnotationPresent(Id.class) || f.isAnnotationPresent(Version.class);
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> ret = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.isSynthetic()) {
                    ret.add(f);
                }
            }
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> declared, Object value) {
        if (SortedSet.class.isAssignableFrom(declared)) {
            return value instanceof SortedSet ? new TreeSet<>(((SortedSet<Object>) value).comparator()) : new TreeSet<>();
        }
        if (Set.class.isAssignableFrom(declared)) {
            return new LinkedHashSet<>();
        }
        if (declared.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<>();
        }
        return new LinkedList<>();
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }

    private static Object newInstance(Class<?> type) throws ExceptionReflection {
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new ExceptionReflection(e);
        }
    }

    private static Object get(Field f, Object target) throws ExceptionReflection {
        try {
            f.setAccessible(true);
            return f.get(target);
        } catch (IllegalAccessException | RuntimeException e) {
            throw new ExceptionReflection(e);
        }
    }

    private static void set(Field f, Object target, Object value) throws ExceptionReflection {
        try {
            f.setAccessible(true);
            f.set(target, value);
        } catch (IllegalAccessException | RuntimeException e) {
            throw new ExceptionReflection(e);
        }
    }
}
