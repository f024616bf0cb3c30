/*
 * Provides a base DAO that builds Hibernate Criteria, HQL and native queries on the current
 * Session of a SessionFactory taken from the application context. Thin wrappers turn field names
 * and values into Restrictions criteria. Typed expressions and JPA predicates are delegated to
 * AuxCriterionBuilder. Results come back as entities, single values, alias-keyed maps or
 * GenericMapValues rows keyed by enum constants. createAliasField turns dotted paths into chains
 * of left outer joins and records them in a caller-owned list, so addField, addOrder and
 * addOrderDesc calls on one Criteria reuse joins instead of duplicating them.
 */
package com.fenrevio.basementorservice.dao;

import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.dao.builders.AuxCriterionBuilder;
import com.fenrevio.basementorservice.model.genericmap.GenericEnumInterface;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Predicate;

import org.hibernate.Criteria;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public abstract class DaoGenericImpl implements DAOGeneric {

    /**
     * Injected JPA EntityManager, only handed out by getEntityManager; every query helper here
     * goes through the Hibernate Session from getSession instead.
     */
    @PersistenceContext
    private EntityManager entityManager;


    /**
     * Receives every getExpression and getPredicate call, so the mapping from
     * EnumConstantsCriteria to restrictions lives there, not here.
     */
    @Autowired
    private AuxCriterionBuilder auxCriterionBuilder;


    /**
     * Used only by doLogError; the protected logger(Class, Throwable) method writes to
     * java.util.logging instead.
     */
    private final TLogger logger = TLogger.get(getClass());

    /**
     * Root alias for criteria(Class) and criteria(String); createAliasField hardcodes the same
     * "aux" text, so both must change together or generated paths stop resolving against the root.
     */
    public static final String BASE_ALIAS = "aux";

    @Override
    public SessionFactory getSessionFactory() {
        // Looked up on every call rather than cached, so each getSession call resolves the factory
        // again.
        return Context.get(SessionFactory.class);
    }

    @Override
    public EntityManager getEntityManager() {
        return entityManager;
    }

    @Override
    public Criteria criteria(final Class<?> voClass) {
        return getSession().createCriteria(voClass, BASE_ALIAS);
    }

    @Override
    public Criteria criteria(final String voClass) {
        return getSession().createCriteria(voClass, BASE_ALIAS);
    }

    @Override
    public Criteria criteria(final String voClass, String alias) {
        return getSession().createCriteria(voClass, alias);
    }

    @Override
    public Criteria fields(Criteria crit, String... fields) {
        // Each path is projected under an alias equal to the path itself, so toHashList results
        // are keyed by the same strings the caller passed in.
        ProjectionList list = Projections.projectionList();
        for (String f : fields) {
            list.add(Projections.alias(Projections.property(f), f));
        }
        // setProjection replaces any earlier projection on the Criteria, so a second fields call
        // discards the first list.
        crit.setProjection(list);
        return crit;
    }

    @Override
    public Criteria fields(Criteria crit, String[]... fields) {
        ProjectionList list = Projections.projectionList();
        for (String[] f : fields) {
            // Each array is read as {propertyPath, resultAlias}; an array with fewer than two
            // entries throws ArrayIndexOutOfBoundsException.
            list.add(Projections.alias(Projections.property(f[0]), f[1]));
        }
        crit.setProjection(list);
        return crit;
    }

    @Override
    public Criteria order(Criteria crit, String... fields) {
        for (String f : fields) {
            // Orders are appended in argument order, so the first field is the primary sort key.
            crit.addOrder(Order.asc(f));
        }
        return crit;
    }

    @Override
    public Criteria alias(Criteria crit, String[]... alias) {
        for (String[] aux : alias) {
            // Each pair is {associationPath, alias}; this createAlias overload uses Hibernate's
            // default inner join, unlike the left outer joins from createAliasField.
            crit.createAlias(aux[0], aux[1]);
        }
        return crit;
    }

    @Override
    public Criteria restrictions(Criteria crit, Criterion... crits) {
        for (Criterion cr : crits) {
            crit.add(cr);
        }
        return crit;
    }

    @Override
    public Criteria orderDesc(Criteria crit, String... fields) {
        for (String f : fields) {
            crit.addOrder(Order.desc(f));
        }
        return crit;
    }

    @Override
    public Query query(final String query) {
        return getSession().createQuery(query);
    }

    @Override
    public NativeQuery sqlQuery(final String query) {
        return getSession().createNativeQuery(query);
    }

    @Override
    public Session getSession() {
        // getCurrentSession needs a session bound to the current context, usually an active
        // transaction, so every criteria, query and count helper fails outside one.
        return getSessionFactory().getCurrentSession();
    }

    @Override
    public void doLogError(Throwable t) {
        logger.error(t.getClass(), t);
    }

    @Override
    public List<Map<String, Object>> toHashList(Criteria crit) {
        // The transformer turns each row into a map keyed by projection aliases, which is what
        // toGenMapList later matches against enum values.
        crit.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return crit.list();
    }

    @Override
    public List<Map<String, Object>> toHashList(org.hibernate.Query query) {
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return query.list();
    }

    @Override
    public List<Map<String, Object>> toHashList(SQLQuery query) {
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return query.list();
    }

    @Override
    public Map<String, Object> toHashUnique(Criteria crit) {
        crit.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Limiting to one row keeps uniqueResult from throwing when several rows match; the result
        // is the first row or null, and the limit stays on the passed Criteria.
        crit.setMaxResults(1);
        return (Map<String, Object>) crit.uniqueResult();
    }

    @Override
    public Map<String, Object> toHashUnique(org.hibernate.Query query) {
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        query.setMaxResults(1);
        return (Map<String, Object>) query.uniqueResult();
    }

    @Override
    public Map<String, Object> toHashUnique(SQLQuery query) {
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        query.setMaxResults(1);
        return (Map<String, Object>) query.uniqueResult();
    }

    @Override
    public Object toUnique(Criteria crit) {
        crit.setMaxResults(1);
        return crit.uniqueResult();
    }

    @Override
    public Object toUnique(org.hibernate.Query query) {
        query.setMaxResults(1);
        return query.uniqueResult();
    }

    @Override
    public Criterion getExpression(String string, String fieldClass, EnumConstantsCriteria filter, Object value1) {
        // Single-value filters reuse the two-value overload with a null second value.
        return getExpression(string, fieldClass, filter, value1, null);
    }

    @Override
    public Criterion getExpression(String string, String fieldClass, EnumConstantsCriteria filter, Object value1, Object value2) {
        return auxCriterionBuilder.getExpression(string, fieldClass, filter, value1, value2);
    }

    @Override
    public Predicate getPredicate(CriteriaBuilder builder, CriteriaQuery criteria, From from, String atributo, String classe, EnumConstantsCriteria op, Object value1, Object value2) {
        return auxCriterionBuilder.getPredicate(builder, criteria, from, atributo, classe, op, value1, value2);
    }

    /**
     * Variant for an expression that is already built, such as a function or path, instead of a
     * root plus an attribute name.
     */
    public Predicate getPredicate(CriteriaBuilder builder, Expression expression, String atributo, String classe, EnumConstantsCriteria op, Object value1, Object value2) {
        return auxCriterionBuilder.getPredicate(builder, expression, atributo, classe, op, value1, value2);
    }

    protected String addField(Criteria c, String basePath, String aliasField, List<String> aliases, ProjectionList list) {
        String aux = createAliasField(c, basePath, aliases);
        // String.valueOf means a null aliasField becomes the literal alias "null" instead of
        // failing.
        list.add(Projections.alias(Projections.property(aux), String.valueOf(aliasField)));
        return aux;
    }

    protected String addField(Criteria c, String pathField, List<String> aliases, ProjectionList list) {
        String aux = createAliasField(c, pathField, aliases);
        // The projection has no alias, so rows come back as positional arrays rather than keyed
        // maps.
        list.add(Projections.property(aux));
        return aux;
    }

    protected void addOrder(Criteria c, String pathField, List<String> repoAliases) {
        String aux = createAliasField(c, pathField, repoAliases);
        c.addOrder(Order.asc(aux));
    }

    protected void addOrderDesc(Criteria c, String pathField, List<String> repoAliases) {
        String aux = createAliasField(c, pathField, repoAliases);
        c.addOrder(Order.desc(aux));
    }

    public String createAliasField(Criteria c, String pathField, List<String> aliases) {
        // Must equal BASE_ALIAS. Example: "cliente.endereco.cidade" joins aux.cliente as
        // aux_0_cliente, then aux_0_cliente.endereco as aux_1_endereco, and returns
        // "aux_1_endereco.cidade"; a plain "nome" skips the loop and returns "aux.nome".
        String baseAlias = "aux";
        StringTokenizer sk = new StringTokenizer(pathField, ".");
        int count = sk.countTokens();
        if (count > 1) {
            for (int i = 0; i < count - 1; i++) {
                String token = sk.nextToken();
                String alias = baseAlias + "_" + i + "_" + token;
                // The aliases list must be mutable and shared by all calls on the same Criteria;
                // an alias already present means the join exists, and creating it again would make
                // Hibernate reject a duplicate alias.
                if (!aliases.contains(alias)) {
                    c.createAlias(baseAlias + "." + token, alias, JoinType.LEFT_OUTER_JOIN);
                    aliases.add(alias);
                }
                // The next segment joins from this alias, so each level chains off the previous
                // join, whether it was just created or reused.
                baseAlias = alias;
            }
        }
        // Reads the last segment as the property name; an empty pathField has no tokens, so this
        // throws NoSuchElementException.
        String token = sk.nextToken();
        return baseAlias + "." + token;
    }

    @Override
    public Criterion notEqual(String field, Object value) {
        return Restrictions.ne(field, value);
    }

    @Override
    public Criterion isNotEmpty(String field) {
        return Restrictions.isNotEmpty(field);
    }

    @Override
    public Criterion ilikeLeft(String field, Object value) {
        // A null value becomes the empty string, so the pattern is just "%" and the restriction
        // matches every non-null value.
        if (value == null) {
            value = "";
        }
        // The leading wildcard makes this a suffix match: "silva" becomes "%silva". The ilike
        // variants ignore case, the like variants below do not.
        return Restrictions.ilike(field, ("%" + value));
    }

    @Override
    public Criterion ilikeRight(String field, Object value) {
        if (value == null) {
            value = "";
        }
        // A trailing wildcard makes this a prefix match: "ana" becomes "ana%".
        return Restrictions.ilike(field, (value + "%"));
    }

    @Override
    public Criterion ilike(String field, Object value) {
        if (value == null) {
            value = "";
        }
        // Wildcards on both sides make this a substring match: "ana" becomes "%ana%".
        return Restrictions.ilike(field, ("%" + value + "%"));
    }

    @Override
    public Criterion likeLeft(String field, Object value) {
        if (value == null) {
            value = "";
        }
        return Restrictions.like(field, ("%" + value));
    }

    @Override
    public Criterion likeRight(String field, Object value) {
        if (value == null) {
            value = "";
        }
        return Restrictions.like(field, (value + "%"));
    }

    @Override
    public Criterion like(String field, Object value) {
        if (value == null) {
            value = "";
        }
        return Restrictions.like(field, ("%" + value + "%"));
    }

    @Override
    public Criterion lessEqual(String field, Object value) {
        return Restrictions.le(field, value);
    }

    @Override
    public Criterion less(String field, Object value) {
        return Restrictions.lt(field, value);
    }

    @Override
    public Criterion isNull(String field) {
        return Restrictions.isNull(field);
    }

    @Override
    public Criterion isNotNull(String field) {
        return Restrictions.isNotNull(field);
    }

    @Override
    public Criterion greatherEqual(String field, Object value) {
        return Restrictions.ge(field, value);
    }

    @Override
    public Criterion greather(String field, Object value) {
        return Restrictions.gt(field, value);
    }

    @Override
    public Criterion isEmpty(String field) {
        return Restrictions.isEmpty(field);
    }

    @Override
    public Criterion between(String field, Object value1, Object value2) {
        return Restrictions.between(field, value1, value2);
    }

    @Override
    public Criterion eq(String field, Object value) {
        return Restrictions.eq(field, value);
    }

    @Override
    public Criterion in(String field, Object... value) {
        return Restrictions.in(field, value);
    }

    @Override
    public Criterion in(String field, Collection value) {
        return Restrictions.in(field, value);
    }

    @Override
    public Criterion or(Criterion... crit) {
        return Restrictions.or(crit);
    }

    @Override
    public Criterion and(Criterion... crit) {
        return Restrictions.and(crit);
    }

    @Override
    public Long countOf(Criteria c) {
        // Replaces any projection already on the Criteria with a row count, so the same Criteria
        // cannot then be used for its original projection.
        c.setProjection(Projections.rowCount());
        Number found = (Number) c.uniqueResult();
        // A missing result is reported as 0 rather than null.
        return found != null ? found.longValue() : 0L;
    }

    @Override
    public Long countOf(org.hibernate.Query q) {
        // No projection is added here; the query itself must select a single numeric value such as
        // a count.
        Number found = (Number) q.uniqueResult();
        return found != null ? found.longValue() : 0L;
    }

    protected void logger(Class aClass, Throwable ex) {
        // Logged at SEVERE with no message of its own, so only the exception text and stack trace
        // appear.
        Logger.getLogger(aClass.getCanonicalName()).log(Level.SEVERE, null, ex);
    }

    protected <S extends GenericEnumInterface> GenericMapValues<S> toGenMap(Query q, Class<S> type) {
        // Caps the passed query at one row before mapping; the result is the first row or null
        // when nothing matches.
        q.setMaxResults(1);
        List<GenericMapValues<S>> res = toGenMapList(q, type);
        if ((res != null) && (res.size() > 0)) {
            return res.get(0);
        }
        return null;
    }

    protected <S extends GenericEnumInterface> List<GenericMapValues<S>> toGenMapList(Query q, Class<S> type) {
        List<Map<String, Object>> values = toHashList(q);
        return toGenMapList(values, type);
    }

    protected <S extends GenericEnumInterface>  List<GenericMapValues<S>> toGenMapList(List<Map<String, Object>> values, Class<S> type) {
        try {
            // Takes every constant of the enum type; each constant's getValue must equal a result
            // column alias for that column to get a key.
            S[] types = (S[]) ToolReflections.getValuesEnum(type);
            List<GenericMapValues<S>> aux = new LinkedList<>();
            if (values == null || values.isEmpty()) {
                return aux;
            }
            // Column names come only from the first row, which assumes every row has the same
            // aliases, as the alias-map transformer produces.
            Set<String> keys = values.get(0).keySet();
            Map<String, S> pairs = new HashMap<>();
            for (S t : types) {
                // Links each column alias to the constant whose getValue matches it through
                // ToolMethods.isEquals; columns that no constant matches get no entry.
                Optional<String> found = keys.stream().filter(i -> ToolMethods.isEquals(i, t.getValue())).findFirst();
                if (found.isPresent()) {
                    pairs.put(found.get(), t);
                }
            }
            for (Map<String, Object> map : values) {
                GenericMapValues<S> g = new GenericMapValues<>();
                aux.add(g);
                for (String key : keys) {
                    // Columns with no matching constant are passed with a null key, because
                    // pairs.get returns null for them.
                    g.addValue(pairs.get(key), map.get(key));
                }
            }
            return aux;
        } catch (ExceptionReflection ex) {
            logger(getClass(), ex);
            throw new ExceptionErroProgramacao("O resultado da Query e incompativel com mapa de campos informados", ex);
        }
    }

    public String getIdPropertyName(String voClass) {
        try {
            // voClass must be a binary class name loadable by Class.forName, for example
            // "com.x.Cliente"; a simple name throws ClassNotFoundException, which is rethrown
            // after logging.
            Class clazz = Class.forName(voClass);
            // Asks the metamodel for the entity's id attribute typed as Number and returns its
            // name.
            return getSessionFactory().getMetamodel().entity(clazz).getId(Number.class).getName();
        } catch (ClassNotFoundException ex) {
            logger(getClass(), ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    @Override
    public Criteria criteria(Class voClass, String BASE_ALIAS) {
        // The parameter shadows the BASE_ALIAS constant, so the caller's alias is used, and the
        // class is resolved by its canonical name.
        return criteria(voClass.getCanonicalName(), BASE_ALIAS);
    }

    public <S> S getBean(Class<S> aClass){
        // Resolves the bean from the static application context on each call, not through
        // injection.
        return ConfApplicationContext.getBean(aClass);
    }

    @Override
    public AuxCriteriaBuilder queryBuilder(Class entity) {
        // Builds a new AuxCriteriaBuilder on the current Session at each call, so builders are not
        // shared between calls.
        return new AuxCriteriaBuilder<>(getSession(), entity);
    }

    public CriteriaBuilder criteriaBuilder(Class entity) {
        // Returns the shared CriteriaBuilder of the session's EntityManagerFactory.
        return getSession().getEntityManagerFactory().getCriteriaBuilder();
    }

}
