/*
 * Converts entity objects to DTOs and back by reading each class's JavaBean properties once and
 * keeping them in a cache shared by all builders. The entity-to-DTO direction visits each writable
 * DTO property and takes its value from a same-named entity property or from a dotted path written
 * as one name. It then converts the value and builds nested DTOs recursively. The DTO-to-entity
 * direction writes each readable DTO property to the entity, turns plain values into referenced
 * entities through the added conversors or id-only references, and merges collections with the
 * existing items by id. Each public call keeps an identity map of objects already handled, so a
 * cycle reuses the half-filled object instead of recursing forever.
 */
package com.fenrevio.basementortools.tools.dtotransfer;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOFieldToString;
import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOIgnoreField;
import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOOnlyView;
import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import org.hibernate.proxy.HibernateProxy;

import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Version;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Copies an entity to a DTO and a DTO back to an entity, property by property, by name.
 * <p>
 * Building the DTO, each DTO property takes:
 * <ul>
 * <li>the entity property of the same name, converted to the DTO property type: numbers to the
 * other number types, enums to and from their stored value, a referenced entity to its id (when
 * the DTO property is a simple type) or to a DTO of the property type, collections item by
 * item;</li>
 * <li>otherwise, a path of the entity written as one name: {@code pessoaIdentificador} takes
 * {@code pessoa.identificador}, {@code pessoaCidadeNome} takes {@code pessoa.cidade.nome};</li>
 * <li>{@link DTOToString} and {@link DTOFieldToString} properties take the text of the entity
 * property; {@link DTOIgnoreField} properties are left alone.</li>
 * </ul>
 * Building the entity, each DTO property that is not ignored, view only ({@link DTOOnlyView}) or a
 * text view goes back to the entity property of the same name. A referenced entity given by a
 * value (an id, a code) is resolved by the {@link DTOEntityConversor} added for its class, or by
 * the one for any class (whose entity is Object) when the value is the id; a DTO property written
 * as a path ({@code pessoaIdentificador}) sets the entity it starts with. Items of a collection
 * are matched to the existing ones by id, and the items of a mapped-by collection point back to
 * their parent. A null never overwrites an id or a version.
 *
 * @param <T> entity class
 * @param <U> DTO class
 */
public class ToolDTOBuilder<T, U> {

    /**
     * Cache of properties per class, shared by every builder. It is keyed by the class, not by the
     * proxy class, because lookups go through realClass. Two threads may introspect the same class
     * at once; each builds an equal map and the later put replaces the earlier.
     */
    private static final Map<Class<?>, Map<String, Prop>> PROPS = new ConcurrentHashMap<>();

    private final Class<T> entityClass;
    private final Class<U> dtoClass;
    /**
     * Scanned in insertion order by findConverter and byId, so the first match wins.
     */
    private final List<DTOEntityConversor> converters = new ArrayList<>();

    /**
     * Builder between the entity class and the DTO class given.
     *
     * @throws ExceptionReflection when a class is missing or cannot be inspected
     */
    public ToolDTOBuilder(Class<T> entityClass, Class<U> dtoClass) throws ExceptionReflection {
        if (entityClass == null || dtoClass == null) {
            throw new ExceptionReflection(new IllegalArgumentException("Entity and DTO classes are required"));
        }
        this.entityClass = entityClass;
        this.dtoClass = dtoClass;
        // Introspecting both classes here makes a class that cannot be inspected fail in the
        // constructor rather than at the first conversion, and fills the cache.
        props(entityClass);
        props(dtoClass);
    }

    /**
     * Adds a conversor used to resolve referenced entities when building entities. Conversors
     * added first are tried first.
     */
    public void addDTOConverter(DTOEntityConversor conversor) {
        // A null conversor is ignored rather than stored, so the loops over converters never meet
        // null.
        if (conversor != null) {
            converters.add(conversor);
        }
    }

    /**
     * The DTO of the entity; null for null.
     */
    @SuppressWarnings("unchecked")
    public U toDTO(T entity) throws ExceptionReflection {
        // Each call starts its own identity map, so no DTO is reused between calls.
        return (U) buildDTO(entity, dtoClass, new IdentityHashMap<>());
    }

    /**
     * The DTOs of the entities, in order; null for null.
     */
    @SuppressWarnings("unchecked")
    public List<U> toDTO(List<T> entities) throws ExceptionReflection {
        if (entities == null) {
            return null;
        }
        // One map for the whole list means an entity that appears twice, or is referenced by
        // several items, gets the same DTO instance.
        Map<Object, Object> done = new IdentityHashMap<>();
        List<U> ret = new ArrayList<>(entities.size());
        for (T e : entities) {
            ret.add((U) buildDTO(e, dtoClass, done));
        }
        return ret;
    }

    /**
     * A new entity built from the DTO; null for null.
     */
    @SuppressWarnings("unchecked")
    public T toEntity(U dto) throws ExceptionReflection {
        if (dto == null) {
            return null;
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        return (T) fillEntity(dto, newInstance(entityClass), done);
    }

    /**
     * New entities built from the DTOs, in order; null for null.
     */
    public List<T> toEntity(List<U> dtos) throws ExceptionReflection {
        if (dtos == null) {
            return null;
        }
        List<T> ret = new ArrayList<>(dtos.size());
        for (U dto : dtos) {
            // Each DTO goes through toEntity(dto) with its own map, so entities are not shared
            // between list items.
            ret.add(toEntity(dto));
        }
        return ret;
    }

    /**
     * Copies the DTO onto the entity given and returns it (a new entity when it is null).
     */
    @SuppressWarnings("unchecked")
    public T toEntity(U dto, T entity) throws ExceptionReflection {
        if (dto == null) {
            // With no DTO the given entity comes back untouched, null included.
            return entity;
        }
        Object target = entity != null ? entity : newInstance(entityClass);
        return (T) fillEntity(dto, target, new IdentityHashMap<>());
    }

    // ------------------------------------------------------------------ entity -> DTO

    private Object buildDTO(Object entity, Class<?> type, Map<Object, Object> done) throws ExceptionReflection {
        if (entity == null) {
            return null;
        }
        // Keys are compared by identity, not equals. The type check matters because the same
        // entity may already have been mapped to a DTO of another class, as a nested DTO.
        Object already = done.get(entity);
        if (already != null && type.isInstance(already)) {
            return already;
        }
        Object dto = newInstance(type);
        done.put(entity, dto);
        // realClass makes a Hibernate proxy be read through its persistent class's properties
        // instead of the generated subclass's.
        Map<String, Prop> entityProps = props(realClass(entity));
        for (Prop dp : props(type).values()) {
            if (dp.setter == null || dp.has(DTOIgnoreField.class)) {
                continue;
            }
            Object value;
            Prop ep = entityProps.get(dp.name);
            // A same-named readable property wins; only when there is none is the name tried as a
            // path.
            if (ep != null && ep.getter != null) {
                value = ep.get(entity);
            } else {
                Holder h = readPath(entity, dp.name);
                // No resolvable path: the DTO property keeps whatever its constructor gave it. A
                // Holder of null instead means the path exists and the DTO property is set to
                // null.
                if (h == null) {
                    continue;
                }
                value = h.value;
            }
            // DTOToString is checked first, so it wins when both are present. DTOFieldToString
            // differs only for dates, which toText formats as dd/MM/yyyy HH:mm:ss.
            if (dp.has(DTOToString.class)) {
                value = value == null ? null : value.toString();
            } else if (dp.has(DTOFieldToString.class)) {
                value = toText(value);
            } else {
                value = toDTOValue(value, dp.type, dp.generic, done);
            }
            // Invoking a primitive setter with null throws IllegalArgumentException, so a null is
            // only written to object-typed properties.
            if (value != null || !dp.type.isPrimitive()) {
                dp.set(dto, value);
            }
        }
        return dto;
    }

    private Object toDTOValue(Object value, Class<?> target, Type generic, Map<Object, Object> done) throws ExceptionReflection {
        if (value == null) {
            return null;
        }
        Class<?> t = wrap(target);
        if (Collection.class.isAssignableFrom(t)) {
            if (!(value instanceof Collection)) {
                return null;
            }
            // A null element type, as for a raw collection, copies the items unchanged.
            Class<?> elem = elementType(generic);
            Collection<Object> out = newCollection(t);
            for (Object item : (Collection<?>) value) {
                out.add(elem == null ? item : toDTOValue(item, elem, null, done));
            }
            return out;
        }
        // convertSimple returns null whenever either side is not simple, so entities fall through
        // to the later checks.
        Object simple = convertSimple(value, t);
        if (simple != null) {
            return simple;
        }
        if (t.isInstance(value)) {
            return value;
        }
        if (!isSimple(value.getClass()) && isSimple(t)) {
            return convertSimple(ToolReflections.getIdValueFromVOModel(value), t);
        }
        if (!isSimple(value.getClass()) && !isSimple(t) && !(value instanceof Collection)) {
            // The nested DTO shares the caller's identity map, which is what stops cycles.
            return buildDTO(value, t, done);
        }
        return null;
    }

    /**
     * Reads a path written as one name ("pessoaCidadeNome" is pessoa.cidade.nome). Null when no
     * such path exists; a holder of null when the path exists but a step is null.
     */
    private Holder readPath(Object bean, String name) throws ExceptionReflection {
        // Picks the longest property name that is a prefix of the name, ends before an uppercase
        // letter and whose declared type can resolve the rest. For example, with properties pessoa
        // and pessoaCidade, pessoaCidadeNome picks pessoaCidade with rest nome. A property pes
        // does not match pessoaNome, since the next letter is lowercase.
        Prop best = null;
        for (Prop p : props(realClass(bean)).values()) {
            if (p.getter != null && name.length() > p.name.length() && name.startsWith(p.name)
                    && Character.isUpperCase(name.charAt(p.name.length()))
                    && (best == null || p.name.length() > best.name.length())
                    && canResolve(p.type, decapitalize(name.substring(p.name.length())), 0)) {
                best = p;
            }
        }
        if (best == null) {
            return null;
        }
        // Only the first letter is lowered: CidadeNome becomes cidadeNome.
        String rest = decapitalize(name.substring(best.name.length()));
        Object value = best.get(bean);
        if (value == null) {
            return new Holder(null);
        }
        // The runtime class of the value is used here, while canResolve checked the declared type.
        // A direct property is read first, then the rest is split again recursively, which may
        // return null.
        Prop direct = props(realClass(value)).get(rest);
        if (direct != null && direct.getter != null) {
            return new Holder(direct.get(value));
        }
        return readPath(value, rest);
    }

    /**
     * Checks by declared types alone whether name can be reached, without reading any value.
     * Simple types, collections and maps end a path, and nesting deeper than depth 5 is refused.
     * An introspection failure counts as unreachable rather than propagating.
     */
    private boolean canResolve(Class<?> type, String name, int depth) {
        if (depth > 5 || isSimple(type) || Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)) {
            return false;
        }
        Map<String, Prop> ps;
        try {
            ps = props(type);
        } catch (ExceptionReflection e) {
            return false;
        }
        Prop direct = ps.get(name);
        if (direct != null && direct.getter != null) {
            return true;
        }
        for (Prop p : ps.values()) {
            if (p.getter != null && name.length() > p.name.length() && name.startsWith(p.name)
                    && Character.isUpperCase(name.charAt(p.name.length()))
                    && canResolve(p.type, decapitalize(name.substring(p.name.length())), depth + 1)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ DTO -> entity

    private Object fillEntity(Object dto, Object entity, Map<Object, Object> done) throws ExceptionReflection {
        // Registered before filling, so a DTO graph that cycles back to this DTO reuses this
        // entity.
        done.put(dto, entity);
        Map<String, Prop> entityProps = props(realClass(entity));
        for (Prop dp : props(realClass(dto)).values()) {
            // The write direction skips ignored, view-only and text-view properties, since those
            // were derived for display.
            if (dp.getter == null || dp.has(DTOIgnoreField.class) || dp.has(DTOOnlyView.class)
                    || dp.has(DTOToString.class) || dp.has(DTOFieldToString.class)) {
                continue;
            }
            Object value = dp.get(dto);
            Prop ep = entityProps.get(dp.name);
            if (ep != null && ep.setter != null) {
                // A null never reaches a primitive, an @Id or a @Version property. This keeps the
                // id and version of an existing entity when toEntity(dto, entity) updates it from
                // a DTO without them.
                if (value == null && (ep.type.isPrimitive() || ep.has(Id.class) || ep.has(Version.class))) {
                    continue;
                }
                // The current value is passed so collections and nested entities can be updated in
                // place instead of replaced.
                Object current = ep.getter != null ? ep.get(entity) : null;
                Object converted = toEntityValue(value, ep, dp.name, entity, current, done);
                if (converted != null || !ep.type.isPrimitive()) {
                    ep.set(entity, converted);
                }
                continue;
            }
            // No same-named writable entity property: the name may be a path such as
            // pessoaIdentificador.
            setPath(entity, entityProps, dp.name, value);
        }
        return entity;
    }

    /**
     * A DTO property written as a path of an entity property ("pessoaIdentificador"): the entity
     * that the value identifies is set on that property.
     */
    private void setPath(Object entity, Map<String, Prop> entityProps, String name, Object value) throws ExceptionReflection {
        // Only writable, non-simple, non-collection entity properties are candidates, longest
        // prefix first. For pessoaIdentificador with a property pessoa whose class has the @Id
        // field identificador, rest is identificador. That matches idName, so byId builds the
        // reference. A conversor for Pessoa takes precedence and accepts any rest, such as
        // pessoaCpf, when its field type fits the value.
        Prop best = null;
        for (Prop p : entityProps.values()) {
            if (p.setter != null && !isSimple(p.type) && !Collection.class.isAssignableFrom(p.type)
                    && name.length() > p.name.length() && name.startsWith(p.name)
                    && Character.isUpperCase(name.charAt(p.name.length()))
                    && (best == null || p.name.length() > best.name.length())) {
                best = p;
            }
        }
        if (best == null) {
            return;
        }
        String rest = decapitalize(name.substring(best.name.length()));
        DTOEntityConversor specific = findConverter(best.type, value);
        Object ref;
        if (specific != null) {
            ref = convert(specific, best.type, name, value);
        } else if (rest.equals(idName(best.type))) {
            ref = byId(best.type, name, value);
        } else {
            // Without a conversor and with a rest that is not the id, the entity property is left
            // unchanged.
            return;
        }
        // The result is written even when null, so an empty id clears the reference.
        best.set(entity, ref);
    }

    /**
     * A non-collection value for a collection property keeps the current collection.
     */
    private Object toEntityValue(Object value, Prop ep, String fieldName, Object parent, Object current, Map<Object, Object> done) throws ExceptionReflection {
        if (value == null) {
            return null;
        }
        Class<?> t = wrap(ep.type);
        if (Collection.class.isAssignableFrom(t)) {
            if (!(value instanceof Collection)) {
                return current;
            }
            Class<?> elem = elementType(ep.generic);
            @SuppressWarnings("unchecked")
            Collection<Object> out = current instanceof Collection ? (Collection<Object>) current : newCollection(t);
            // The old items are copied before clearing, so DTO items can still be matched to them
            // by identificador.
            List<Object> previous = new ArrayList<>(out);
            List<Object> items = new ArrayList<>();
            String mappedBy = mappedBy(ep);
            for (Object item : (Collection<?>) value) {
                // Matching only applies to entity elements. Simple elements, or DTOs without an
                // identificador, get no existing item and are built fresh.
                Object existing = elem != null && !isSimple(elem) ? findById(previous, idOfDTO(item)) : null;
                Object conv = elem == null ? item : toEntityElement(item, elem, fieldName, existing, done);
                // On the inverse side of a @OneToMany(mappedBy), each item's back-reference
                // property is pointed at the parent entity.
                if (conv != null && mappedBy != null) {
                    Prop back = props(realClass(conv)).get(mappedBy);
                    if (back != null && back.setter != null) {
                        back.set(conv, parent);
                    }
                }
                items.add(conv);
            }
            // Items missing from the DTO are dropped, and the order follows the DTO.
            out.clear();
            out.addAll(items);
            return out;
        }
        return toEntityElement(value, t, fieldName, current, done);
    }

    /**
     * Order: simple conversion, same type, simple target without conversion (null), plain value as
     * a reference, then a nested DTO filled into an entity.
     */
    private Object toEntityElement(Object value, Class<?> target, String fieldName, Object current, Map<Object, Object> done) throws ExceptionReflection {
        if (value == null) {
            return null;
        }
        Class<?> t = wrap(target);
        Object simple = convertSimple(value, t);
        if (simple != null) {
            return simple;
        }
        if (t.isInstance(value)) {
            return value;
        }
        if (isSimple(t)) {
            return null;
        }
        // A simple value for an entity-typed target is a reference: a conversor for that class
        // first, else byId.
        if (isSimple(value.getClass())) {
            DTOEntityConversor specific = findConverter(t, value);
            if (specific != null) {
                return convert(specific, t, fieldName, value);
            }
            return byId(t, fieldName, value);
        }
        Object already = done.get(value);
        if (already != null && t.isInstance(already)) {
            return already;
        }
        Object target2 = current;
        Object dtoId = idOfDTO(value);
        // The current entity is reused only when the DTO has no identificador or the ids match.
        // For example, with a current id of 5 and a DTO identificador of 7, a new entity is
        // filled; with a DTO identificador of null, the current one is updated.
        if (target2 == null || (dtoId != null && !equalsId(ToolReflections.getIdValueFromVOModel(target2), dtoId))) {
            target2 = newInstance(t);
        }
        return fillEntity(value, target2, done);
    }

    /**
     * The entity of the class with the id given: through the conversor for any entity (whose
     * entity is Object) when one was added, else a reference holding only the id. An empty id
     * (null, blank or zero) gives null.
     */
    private Object byId(Class<?> type, String fieldName, Object id) throws ExceptionReflection {
        // Examples of empty ids: null, 0L, 0.0 and a blank string. All give null with no conversor
        // consulted.
        if (id == null || (id instanceof String && ((String) id).trim().isEmpty())
                || (id instanceof Number && ((Number) id).doubleValue() == 0)) {
            return null;
        }
        // The first conversor registered for Object receives the raw id and its result is used as
        // is.
        for (DTOEntityConversor c : converters) {
            if (c.getEntity() == Object.class) {
                return convert(c, type, fieldName, id);
            }
        }
        // Only an @Id on a field is used here; with none, null is returned.
        Object ref = newInstance(type);
        List<Field> ids = ToolReflections.getFieldWithAnnotation(type, Id.class);
        if (ids.isEmpty()) {
            return null;
        }
        Field f = ids.get(0);
        try {
            f.setAccessible(true);
            // The id is converted to the field's type first, so a String 42 into a Long field
            // becomes 42L. Errors from the reflective write are wrapped.
            f.set(ref, convertSimple(id, wrap(f.getType())));
        } catch (IllegalAccessException | RuntimeException e) {
            throw new ExceptionReflection(e);
        }
        return ref;
    }

    /**
     * Conversors for Object are left to byId. A conversor for a superclass also matches
     * subclasses. Its field type must accept the value, unless that field type is null or Object,
     * or the value is null.
     */
    private DTOEntityConversor findConverter(Class<?> type, Object value) {
        for (DTOEntityConversor c : converters) {
            Class<?> ce = c.getEntity();
            Class<?> cf = c.getFieldType();
            if (ce != null && ce != Object.class && ce.isAssignableFrom(type)
                    && (value == null || cf == null || cf.isInstance(value) || cf == Object.class)) {
                return c;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Object convert(DTOEntityConversor c, Class<?> type, String fieldName, Object value) throws ExceptionReflection {
        try {
            return c.convertToEntity(type, fieldName, value);
        } catch (Exception e) {
            throw new ExceptionReflection(e);
        }
    }

    // ------------------------------------------------------------------ values

    /**
     * Converts between simple values (numbers, booleans, enums, dates, texts); null when the value
     * or the target type is not simple or no conversion applies.
     */
    private static Object convertSimple(Object value, Class<?> target) {
        // Examples: Integer 1 to Boolean is true and 2 is false; Boolean true to Integer is 1. An
        // enum gives its public numeric value field, else its ordinal. A String of 12.5 to Integer
        // is parsed as BigDecimal and truncated to 12. A Number to Date is taken as epoch
        // milliseconds.
        if (value == null) {
            return null;
        }
        Class<?> t = wrap(target);
        if (!isSimple(t) || !isSimple(value.getClass())) {
            return null;
        }
        if (t.isInstance(value)) {
            return value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (Number.class.isAssignableFrom(t)) {
                return number(n, t);
            }
            if (t == Boolean.class) {
                return n.intValue() == 1;
            }
            if (t.isEnum()) {
                return enumOf(t, n);
            }
            if (Date.class.isAssignableFrom(t)) {
                return new Date(n.longValue());
            }
            if (t == String.class) {
                return String.valueOf(value);
            }
            return null;
        }
        if (value instanceof Boolean) {
            if (Number.class.isAssignableFrom(t)) {
                return number(((Boolean) value) ? 1 : 0, t);
            }
            return t == String.class ? String.valueOf(value) : null;
        }
        if (value instanceof Enum) {
            Number n = enumValue((Enum<?>) value);
            if (Number.class.isAssignableFrom(t)) {
                return n == null ? null : number(n, t);
            }
            return t == String.class ? ((Enum<?>) value).name() : null;
        }
        if (value instanceof Date) {
            if (t == Long.class) {
                return ((Date) value).getTime();
            }
            if (Date.class.isAssignableFrom(t)) {
                // A Date is always copied, so the result never shares the source instance. A
                // Timestamp target stays a Timestamp.
                return t == java.sql.Timestamp.class ? new java.sql.Timestamp(((Date) value).getTime()) : new Date(((Date) value).getTime());
            }
            return t == String.class ? toText(value) : null;
        }
        if (value instanceof CharSequence) {
            String s = value.toString().trim();
            // A Character target takes the first character after trimming, or null for a blank
            // string.
            if (t == Character.class) {
                return s.isEmpty() ? null : s.charAt(0);
            }
            // For every other target a blank string gives null.
            if (s.isEmpty()) {
                return null;
            }
            try {
                if (Number.class.isAssignableFrom(t)) {
                    return number(new BigDecimal(s), t);
                }
            } catch (NumberFormatException e) {
                return null;
            }
            // Enum names must match exactly, case included.
            if (t.isEnum()) {
                for (Object c : t.getEnumConstants()) {
                    if (((Enum<?>) c).name().equals(s)) {
                        return c;
                    }
                }
            }
            if (t == Boolean.class) {
                // Boolean.valueOf gives true only for true, in any case, and false for anything
                // else.
                return Boolean.valueOf(s);
            }
            if (Date.class.isAssignableFrom(t)) {
                return ToolDate.asDate(s);
            }
            return null;
        }
        // Remaining simple values, such as a Character, only convert to String.
        if (t == String.class) {
            return String.valueOf(value);
        }
        return null;
    }

    /**
     * Narrowing uses the Number methods, so out-of-range values wrap: Long 300 to Byte gives 44.
     * BigDecimal goes through toString, so Double 0.1 becomes 0.1 exactly. BigInteger goes through
     * longValue, so 12.9 becomes 12. Other targets get the number unchanged.
     */
    private static Object number(Number n, Class<?> t) {
        if (t == Long.class) {
            return n.longValue();
        }
        if (t == Integer.class) {
            return n.intValue();
        }
        if (t == Short.class) {
            return n.shortValue();
        }
        if (t == Double.class) {
            return n.doubleValue();
        }
        if (t == Float.class) {
            return n.floatValue();
        }
        if (t == Byte.class) {
            return n.byteValue();
        }
        if (t == BigDecimal.class) {
            return n instanceof BigDecimal ? n : new BigDecimal(n.toString());
        }
        if (t == BigInteger.class) {
            return BigInteger.valueOf(n.longValue());
        }
        return n;
    }

    /**
     * Compared as longs, so 2.7 matches the constant whose value is 2. Null when no constant
     * matches.
     */
    private static Object enumOf(Class<?> type, Number n) {
        for (Object c : type.getEnumConstants()) {
            Number v = enumValue((Enum<?>) c);
            if (v != null && v.longValue() == n.longValue()) {
                return c;
            }
        }
        return null;
    }

    /**
     * getField only finds public fields, so a private value field falls back to the ordinal, as
     * does a non-numeric one.
     */
    private static Number enumValue(Enum<?> e) {
        try {
            Object v = e.getDeclaringClass().getField("value").get(e);
            if (v instanceof Number) {
                return (Number) v;
            }
        } catch (ReflectiveOperationException | RuntimeException ex) {
            // no public value field
        }
        return e.ordinal();
    }

    private static String toText(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return ToolDate.dateToStr((Date) value, "dd/MM/yyyy HH:mm:ss");
        }
        return String.valueOf(value);
    }

    /**
     * Whatever ToolReflections.isPrimitive accepts, plus Object, so Object-typed properties are
     * never turned into DTOs or entities.
     */
    private static boolean isSimple(Class<?> type) {
        return ToolReflections.isPrimitive(type) || type == Object.class;
    }

    /**
     * Primitive property types are mapped to their wrappers so isInstance and the class
     * comparisons in convertSimple and number work on boxed values.
     */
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
        if (type == char.class) {
            return Character.class;
        }
        return type;
    }

    /**
     * First type argument only: List<Foo> gives Foo, and List<List<Foo>> gives List. Wildcards and
     * type variables give null, and the items are then copied unchanged.
     */
    private static Class<?> elementType(Type generic) {
        if (generic instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
            if (arg instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return null;
    }

    /**
     * A SortedSet gets a TreeSet, so its items must be comparable. Any other Set keeps insertion
     * order. List, Collection or ArrayList types get an ArrayList, and anything else gets a
     * LinkedList.
     */
    private static Collection<Object> newCollection(Class<?> type) {
        if (SortedSet.class.isAssignableFrom(type)) {
            return new TreeSet<>();
        }
        if (Set.class.isAssignableFrom(type)) {
            return new LinkedHashSet<>();
        }
        if (type.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<>();
        }
        return new LinkedList<>();
    }

    /**
     * The annotation's default mappedBy is an empty string, which here means no back-reference to
     * set.
     */
    private static String mappedBy(Prop ep) {
        OneToMany otm = ep.annotation(OneToMany.class);
        return otm != null && !otm.mappedBy().isEmpty() ? otm.mappedBy() : null;
    }

    private static String idName(Class<?> type) {
        List<Field> ids = ToolReflections.getFieldWithAnnotation(type, Id.class);
        if (!ids.isEmpty()) {
            return ids.get(0).getName();
        }
        List<Method> ms = ToolReflections.getGetMethodsWithAnnotation(type, Id.class);
        return ms.isEmpty() ? "identificador" : ToolReflections.getFieldName(ms.get(0));
    }

    /**
     * The DTO id is always read from a property literally named identificador, whatever the
     * entity's id is called.
     */
    private static Object idOfDTO(Object dto) {
        if (dto == null || isSimple(dto.getClass())) {
            return null;
        }
        try {
            Prop p = props(dto.getClass()).get("identificador");
            return p != null && p.getter != null ? p.get(dto) : null;
        } catch (ExceptionReflection e) {
            return null;
        }
    }

    private static Object findById(List<Object> items, Object id) throws ExceptionReflection {
        if (id == null) {
            return null;
        }
        for (Object item : items) {
            if (equalsId(ToolReflections.getIdValueFromVOModel(item), id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Numbers compare by long value, so Integer 5 equals Long 5. A null on either side never
     * matches, so new items without an id are never paired with old ones.
     */
    private static boolean equalsId(Object id, Object id2) {
        if (id == null || id2 == null) {
            return false;
        }
        if (id instanceof Number && id2 instanceof Number) {
            return ((Number) id).longValue() == ((Number) id2).longValue();
        }
        return id.equals(id2);
    }

    private static String decapitalize(String s) {
        if (s.isEmpty()) {
            return s;
        }
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * The proxy's lazy initializer reports the persistent class without loading the entity.
     */
    private static Class<?> realClass(Object value) {
        if (value instanceof HibernateProxy) {
            return ((HibernateProxy) value).getHibernateLazyInitializer().getPersistentClass();
        }
        return value.getClass();
    }

    /**
     * The declared no-argument constructor is made accessible, so private and protected ones work
     * too.
     */
    private static Object newInstance(Class<?> type) throws ExceptionReflection {
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new ExceptionReflection(e);
        }
    }

    /**
     * Introspection stops at Object, so getClass is not a property. Properties without a type,
     * such as indexed-only ones, and those with neither accessor are skipped.
     */
    private static Map<String, Prop> props(Class<?> type) throws ExceptionReflection {
        Map<String, Prop> found = PROPS.get(type);
        if (found != null) {
            return found;
        }
        Map<String, Prop> ret = new LinkedHashMap<>();
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(type, Object.class).getPropertyDescriptors()) {
                Method getter = pd.getReadMethod();
                Method setter = pd.getWriteMethod();
                if (pd.getPropertyType() == null || (getter == null && setter == null)) {
                    continue;
                }
                Prop p = new Prop();
                p.name = pd.getName();
                p.type = pd.getPropertyType();
                // The generic type comes from the getter's return type, else from the setter's
                // parameter, so elementType sees List<Foo> rather than List.
                p.generic = getter != null ? getter.getGenericReturnType() : setter.getGenericParameterTypes()[0];
                p.getter = getter;
                p.setter = setter;
                // Kept only for annotation lookup, which tolerates a null field.
                p.field = ToolReflections.getField(type, pd.getName());
                ret.put(p.name, p);
            }
        } catch (IntrospectionException e) {
            throw new ExceptionReflection(e);
        }
        PROPS.put(type, ret);
        return ret;
    }

    /**
     * A value read from a path, null included.
     */
    private static final class Holder {
        /**
         * Distinguishes a path read as null from a path that does not exist, which readPath
         * reports as null itself.
         */
        private final Object value;

        private Holder(Object value) {
            this.value = value;
        }
    }

    /**
     * A bean property: its getter, setter and field.
     */
    private static final class Prop {
        private String name;
        private Class<?> type;
        private Type generic;
        private Method getter;
        private Method setter;
        private Field field;

        private boolean has(Class<? extends Annotation> annotation) {
            return annotation(annotation) != null;
        }

        /**
         * Field annotations win over getter ones and getter over setter; the first found is
         * returned.
         */
        private <A extends Annotation> A annotation(Class<A> annotation) {
            if (field != null && field.getAnnotation(annotation) != null) {
                return field.getAnnotation(annotation);
            }
            if (getter != null && getter.getAnnotation(annotation) != null) {
                return getter.getAnnotation(annotation);
            }
            return setter != null ? setter.getAnnotation(annotation) : null;
        }

        /**
         * Callers check getter for null first; exceptions thrown by the getter arrive as
         * InvocationTargetException and are wrapped.
         */
        private Object get(Object bean) throws ExceptionReflection {
            try {
                return getter.invoke(bean);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new ExceptionReflection(e);
            }
        }

        /**
         * IllegalArgumentException is caught too, since it is what invoke throws for a wrong value
         * type or a null into a primitive.
         */
        private void set(Object bean, Object value) throws ExceptionReflection {
            try {
                setter.invoke(bean, value);
            } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
                throw new ExceptionReflection(e);
            }
        }
    }
}
