/*
 * Builds and runs a Hibernate criteria query over one entity type. Selections, orderings, WHERE
 * and HAVING predicates and group-by expressions are collected in lists, then copied onto one
 * shared CriteriaQuery by prepare() just before each execution. The root is created once in the
 * constructor and is the default source for every method that takes only a field name; overloads
 * taking a From, or a Pair holding a From, target a join instead. The plain-named predicate
 * methods build a predicate and queue it for WHERE, while the get-prefixed ones only build and
 * return it, so it can be nested in and/or. Joins and fetches are cached so repeated calls reuse
 * one join, and results come back as raw rows, entities or maps keyed by selection alias.
 */
package com.fenrevio.basementorservice.dao.builders;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;

import java.lang.reflect.Array;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Fetch;
import javax.persistence.criteria.FetchParent;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import lombok.Data;

import org.hibernate.Session;
import org.hibernate.query.Query;
import org.hibernate.query.criteria.internal.path.SingularAttributePath;

/**
 * Raw Selection, Expression, Path and CriteriaQuery types are used throughout, so unchecked casts
 * and calls are silenced for the whole class.
 */
@SuppressWarnings("unchecked")
public class AuxCriteriaBuilder<E> {

    /**
     * Session that supplies the CriteriaBuilder and later runs each query; this class never opens
     * or closes it.
     */
    private final Session session;
    private final CriteriaBuilder builder;
    /**
     * Untyped query from createQuery(), so each row is an Object: an entity, a single value, or an
     * Object[] for a multiselect of several items. Every clause applied by prepare() or where(...)
     * is stored here and persists across executions.
     */
    private final CriteriaQuery criteria;
    /**
     * Set through from() in the constructor; it is not final because setRoot can replace it.
     */
    private Root<E> root;
    private final Class<E> entityClass;

    /**
     * Columns passed to multiselect in this order; their positions match the array indexes of each
     * result row that convertToMap reads.
     */
    private final List<Selection> auxFields = new LinkedList<>();
    private final List<Order> auxOrder = new LinkedList<>();
    /**
     * WHERE restrictions queued by the plain-named predicate methods; prepare() ANDs them into the
     * query only when the list is non-empty.
     */
    private final List<Predicate> predicates = new LinkedList<>();
    private final List<Predicate> havings = new LinkedList<>();
    private final List<Expression> groupsBy = new LinkedList<>();
    /**
     * Join cache keyed by from.toString() plus ".inner.", ".left." or ".right." plus the field
     * name. Asking twice for the same join returns the same Join instead of adding a second join
     * to the SQL.
     */
    private final HashMap<String, Join> joins = new HashMap<>();
    /**
     * Same caching as joins, but for fetch joins; it is a separate map, so a fetch and a plain
     * join on the same field and type do not collide even though their keys are equal.
     */
    private final HashMap<String, Fetch> fetchs = new HashMap<>();

    /**
     * Zero means no row limit, and firstResult zero means no offset; getResult and getResultEnt
     * pass each to the query only when it is greater than zero.
     */
    private int maxResults = 0;
    private int firstResult = 0;
    /**
     * Applied on every prepare(), so setting it back to false also turns DISTINCT off for a later
     * run.
     */
    private boolean distinct = false;

    /**
     * Builds the query and its root immediately, so every field-name overload can rely on
     * getRoot() being non-null from the start.
     */
    public AuxCriteriaBuilder(Session session, Class<E> entity) {
        this.session = session;
        this.builder = session.getCriteriaBuilder();
        this.criteria = builder.createQuery();
        this.entityClass = entity;
        from();
    }

    /**
     * Creates the root only when none exists, so repeated calls do not add extra FROM entries;
     * later calls return the same root.
     */
    public Root<E> from() {
        if (getRoot() == null) {
            setRoot(getCriteria().from(getEntityClass()));
        }
        return getRoot();
    }

    /**
     * Adds each root field as an unaliased column; addField only de-duplicates aliased selections,
     * so selecting the same name twice yields two columns.
     */
    public AuxCriteriaBuilder select(String... fields) {
        for (String field : fields) {
            addField(getRoot().get(field));
        }
        return this;
    }

    public AuxCriteriaBuilder selectAlias(String field, String alias) {
        addField(getRoot().get(field).alias(alias));
        return this;
    }

    /**
     * Accepts ready-made selections such as aggregates or aliased paths; each one goes through the
     * alias check in addField.
     */
    public AuxCriteriaBuilder select(Selection... fields) {
        for (Selection field : fields) {
            addField(field);
        }
        return this;
    }

    /**
     * Like select(String...), but reads the fields from a join or another From instead of the
     * root.
     */
    public AuxCriteriaBuilder select(From from, String... fields) {
        for (String field : fields) {
            addField(from.get(field));
        }
        return this;
    }

    /**
     * Uses the given from for every pair and ignores any From stored inside the Pair.
     */
    public AuxCriteriaBuilder select(From from, Pair... fields) {
        for (Pair field : fields) {
            addField(from.get(field.getField()).alias(field.getAlias()));
        }
        return this;
    }

    /**
     * A Pair without a From falls back to the root. The alias is applied only when it has data, so
     * unaliased entries are never rejected as duplicates by addField.
     */
    public AuxCriteriaBuilder select(Pair... pairs) {
        for (Pair field : pairs) {
            From fromIt = getRoot();
            if (field.getFrom() != null) {
                fromIt = field.getFrom();
            }
            Expression exp = fromIt.get(field.getField());
            if (TMethods.isStrWithData(field.getAlias())) {
                addField(exp.alias(field.getAlias()));
            } else {
                addField(exp);
            }
        }
        return this;
    }

    public AuxCriteriaBuilder selectAlias(From from, String field, String alias) {
        addField(from.get(field).alias(alias));
        return this;
    }

    public Join join(String field) {
        return join(getRoot(), field);
    }

    /**
     * Looks in the cache first and creates an inner join only on a miss; the put runs in both
     * cases and on a hit rewrites the same entry. Example: join(root, "items") called twice gives
     * one Join and one SQL join.
     */
    public Join join(From from, String field) {
        String key = from.toString() + ".inner." + field;
        Join j = getJoins().get(key);
        if (j == null) {
            j = from.join(field);
        }
        getJoins().put(key, j);
        return j;
    }

    public Fetch joinFetch(String field) {
        return joinFetch(getRoot(), field);
    }

    /**
     * A fetch join loads the association together with its owner; it is cached in fetchs with the
     * ".inner." key form.
     */
    public Fetch joinFetch(FetchParent from, String field) {
        String key = from.toString() + ".inner." + field;
        Fetch j = getFetchs().get(key);
        if (j == null) {
            j = from.fetch(field);
        }
        getFetchs().put(key, j);
        return j;
    }

    public Join joinLeft(String field) {
        return joinLeft(getRoot(), field);
    }

    /**
     * Left outer join, so owner rows with no associated row are still returned; cached under the
     * ".left." key.
     */
    public Join joinLeft(From from, String field) {
        String key = from.toString() + ".left." + field;
        Join j = getJoins().get(key);
        if (j == null) {
            j = from.join(field, JoinType.LEFT);
        }
        getJoins().put(key, j);
        return j;
    }

    public Fetch joinLeftFetch(String field) {
        return joinLeftFetch(getRoot(), field);
    }

    public Fetch joinLeftFetch(FetchParent from, String field) {
        String key = from.toString() + ".left." + field;
        Fetch j = getFetchs().get(key);
        if (j == null) {
            j = from.fetch(field, JoinType.LEFT);
        }
        getFetchs().put(key, j);
        return j;
    }

    public Join joinRight(String field) {
        return joinRight(getRoot(), field);
    }

    /**
     * Right outer join, cached under the ".right." key, so it never shares an entry with the inner
     * or left join on the same field.
     */
    public Join joinRight(From from, String field) {
        String key = from.toString() + ".right." + field;
        Join j = getJoins().get(key);
        if (j == null) {
            j = from.join(field, JoinType.RIGHT);
        }
        getJoins().put(key, j);
        return j;
    }

    public Fetch joinRightFetch(String field) {
        return joinRightFetch(getRoot(), field);
    }

    public Fetch joinRightFetch(From from, String field) {
        String key = from.toString() + ".right." + field;
        Fetch j = getFetchs().get(key);
        if (j == null) {
            j = from.fetch(field, JoinType.RIGHT);
        }
        getFetchs().put(key, j);
        return j;
    }

    /**
     * The first argument is stored as-is as the row offset and the second as the row limit.
     * Example: paginate(20, 10) skips 20 rows and returns at most 10; paginate(0, 10) sets no
     * offset because zero is ignored at execution.
     */
    public AuxCriteriaBuilder paginate(int page, int numberRegs) {
        setFirstResult(page).setMaxResults(numberRegs);
        return this;
    }

    /**
     * Runs the prepared query limited to one row and returns that row, or null when there is none;
     * firstResult and maxResults are not applied here. The row is an entity, a value or an
     * Object[], depending on what prepare() selected.
     */
    public Object getUniqueGenericResult() {
        prepare();
        Query q = session.createQuery(getCriteria());
        q.setMaxResults(1);
        List result = q.getResultList();
        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * prepare() must run first so the collected clauses reach the query; it runs again on every
     * call, so the builder can be changed and executed again.
     */
    public List getResult() {
        prepare();
        Query q = session.createQuery(getCriteria());
        if (getMaxResults() > 0) {
            q.setMaxResults(getMaxResults());
        }
        if (getFirstResult() > 0) {
            q.setFirstResult(getFirstResult());
        }
        return q.getResultList();
    }

    /**
     * Calls prepare() for the WHERE, ORDER, GROUP and HAVING clauses, then overrides any
     * multiselect with the root so each row is an entity. The root selection stays on the query
     * until the next prepare().
     */
    public List<E> getResultEnt() {
        prepare();
        getCriteria().select(root);
        Query q = session.createQuery(getCriteria());
        if (getMaxResults() > 0) {
            q.setMaxResults(getMaxResults());
        }
        if (getFirstResult() > 0) {
            q.setFirstResult(getFirstResult());
        }
        return q.getResultList();
    }

    /**
     * Copies the collected state onto the shared criteria. Each list replaces its clause only when
     * non-empty, so an empty list leaves what the query already holds, such as a restriction set
     * directly by where(...). With no selections, the root entity is selected.
     */
    private void prepare() {
        if (!getAuxFields().isEmpty()) {
            getCriteria().multiselect(getAuxFields());
        } else {
            getCriteria().select(root);
        }
        if (!getAuxOrder().isEmpty()) {
            getCriteria().orderBy(getAuxOrder());
        }
        if (!predicates.isEmpty()) {
            getCriteria().where(
                    getPredicates().toArray(new Predicate[]{})
            );
        }
        if (!havings.isEmpty()) {
            getCriteria().having(havings.toArray(new Predicate[]{}));
        }

        if (!groupsBy.isEmpty()) {
            getCriteria().groupBy(groupsBy.toArray(new Expression[]{}));
        }
        getCriteria().distinct(distinct);
    }

    /**
     * The cast is unchecked because of erasure, so a row that is not an E fails only where the
     * caller uses the value.
     */
    public E getUniqueResult() {
        return (E) getUniqueGenericResult();
    }

    /**
     * Returns null when there is no row or the row is not an array, as convertToMap only handles
     * arrays.
     */
    public Map getUniqueResultMap() {
        return convertToMap(getUniqueGenericResult());
    }

    /**
     * Rows that convertToMap cannot turn into a map are skipped, so an entity selection returns an
     * empty list even when rows matched.
     */
    public List<Map<String, Object>> getResultMap() {
        List data = getResult();
        List<Map<String, Object>> ret = new LinkedList<>();
        for (Object object : data) {
            Map row = convertToMap(object);
            if (row != null) ret.add(row);
        }
        return ret;
    }

    /**
     * Sets the restriction on the query at once, replacing any earlier WHERE, and empties the
     * queue so prepare() does not override it. A null array is ignored and leaves everything as it
     * was.
     */
    public AuxCriteriaBuilder where(Predicate... pred) {
        if (pred == null) {
            return this;
        }
        getCriteria().where(pred);
        getPredicates().clear();
        return this;
    }

    /**
     * A null list is ignored; otherwise its elements go through where(Predicate...).
     */
    public AuxCriteriaBuilder where(List<Predicate> pred) {
        if (pred == null) {
            return this;
        }
        return where(pred.toArray(new Predicate[]{}));
    }

    /**
     * Applies the queued predicates now through where(Predicate...), which also empties the queue.
     */
    public AuxCriteriaBuilder where() {
        where(getPredicates().toArray(new Predicate[]{}));
        return this;
    }

    /**
     * Builds the OR of the given predicates and queues that single result. Example:
     * or(getEqual("a", 1), getEqual("b", 2)) queues a = 1 OR b = 2. Inputs made with the queuing
     * methods are also already in the list on their own and would be ANDed as well.
     */
    public Predicate or(Predicate... pred) {
        Predicate pr = getOr(pred); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    public Predicate or(List<Predicate> pred) {
        Predicate pr = getOr(pred.toArray(new Predicate[]{})); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    /**
     * With no arguments the builder yields a predicate that is always false; getAnd with none
     * yields one that is always true.
     */
    public Predicate getOr(Predicate... pred) {
        return getBuilder().or(pred);
    }

    /**
     * Queues the AND of the given predicates as one predicate; this matters mostly when the result
     * is also nested elsewhere.
     */
    public Predicate and(Predicate... pred) {
        Predicate pr = getAnd(pred); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    public Predicate getAnd(Predicate... pred) {
        return getBuilder().and(pred);
    }

    /**
     * prepare() applies orderings in the order they were added, so the first call sets the primary
     * sort key.
     */
    public AuxCriteriaBuilder orderAsc(String... field) {
        for (String f : field) {
            getAuxOrder().add(getBuilder().asc(getRoot().get(f)));
        }
        return this;
    }

    /**
     * Uses the Pair's From, or the root when it has none; the alias is not used for ordering.
     */
    public void orderAsc(Pair... pairs) {
        for (Pair pair : pairs) {
            From temp = pair.getFrom();
            if (temp == null) {
                temp = from();
            }
            getAuxOrder().add(builder.asc((Expression) temp.get(pair.field)));
        }
    }

    public void orderDesc(Pair... pairs) {
        for (Pair pair : pairs) {
            From temp = pair.getFrom();
            if (temp == null) {
                temp = from();
            }
            getAuxOrder().add(builder.desc((Expression) temp.get(pair.field)));
        }
    }

    public void orderAsc(Expression... pairs) {
        for (Expression pair : pairs) {
            getAuxOrder().add(builder.asc(pair));
        }
    }

    public void orderDesc(Expression... pairs) {
        for (Expression pair : pairs) {
            getAuxOrder().add(builder.desc(pair));
        }
    }

    public AuxCriteriaBuilder orderDesc(String... field) {
        for (String f : field) {
            getAuxOrder().add(getBuilder().desc(getRoot().get(f)));
        }
        return this;
    }

    /**
     * Orders on joinItem for every pair; the From and alias inside each Pair are ignored.
     */
    public AuxCriteriaBuilder<E> orderDesc(From joinItem, Pair... pairs) {
        for (Pair f : pairs) {
            getAuxOrder().add(getBuilder().desc(joinItem.get(f.field)));
        }
        return this;
    }

    public AuxCriteriaBuilder orderAsc(From from, String... field) {
        for (String f : field) {
            getAuxOrder().add(getBuilder().asc(from.get(f)));
        }
        return this;
    }

    public AuxCriteriaBuilder orderDesc(From from, String... field) {
        for (String f : field) {
            getAuxOrder().add(getBuilder().desc(from.get(f)));
        }
        return this;
    }

    /**
     * The from argument is not used; the expression is ordered as given.
     */
    public AuxCriteriaBuilder orderAsc(From from, Expression expression) {
        getAuxOrder().add(getBuilder().asc(expression));
        return this;
    }

    public AuxCriteriaBuilder orderDesc(From from, Expression expression) {
        getAuxOrder().add(getBuilder().desc(expression));
        return this;
    }

    public AuxCriteriaBuilder setMaxResults(int maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    public AuxCriteriaBuilder setFirstResult(int firstResult) {
        this.firstResult = firstResult;
        return this;
    }

    /**
     * Same as getCountExpression(String): a COUNT over the root field, not added to the selection.
     */
    public Expression countOf(String field) {
        return getBuilder().count(getRoot().get(field));
    }

    public Predicate gt(String field, Comparable value) {
        return gt(getRoot(), field, value);
    }

    public Predicate gt(String field, Path other) {
        return getBuilder().greaterThan(getRoot().get(field), other);
    }

    public Predicate getGt(String field, Comparable value) {
        return getGt(getRoot(), field, value);
    }

    /**
     * Builds the comparison with getGt and queues it; addPredicate skips it if an equal predicate
     * is already queued.
     */
    public Predicate gt(From from, String field, Comparable value) {
        Predicate pr = getGt(from, field, value); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    public Predicate getGt(From from, String field, Comparable value) {
        return getBuilder().greaterThan(from.get(field), value);
    }

    public Predicate ge(String field, Comparable value) {
        return ge(getRoot(), field, value);
    }

    public Predicate getGe(String field, Comparable value) {
        return getGe(getRoot(), field, value);
    }

    public Predicate ge(From from, String field, Comparable value) {
        Predicate pr = getGe(from, field, value); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    public Predicate getGe(From from, String field, Comparable value) {
        return getBuilder().greaterThanOrEqualTo(from.get(field), value);
    }

    /**
     * A null list is treated as empty before it becomes the array that getIn expects.
     */
    public Predicate inString(String field, List<? extends String> values) {
        values = (values == null) ? new LinkedList<String>() : values;
        return in(getRoot(), field, values.toArray(new String[]{}));
    }

    public Predicate getInString(String field, List<? extends String> values) {
        values = (values == null) ? new LinkedList<String>() : values;
        return getIn(getRoot(), field, values.toArray(new String[]{}));
    }

    public Predicate inString(From from, String field, List<? extends String> values) {
        values = (values == null) ? new LinkedList<String>() : values;
        return in(from, field, values.toArray(new String[]{}));
    }

    public Predicate getInString(From from, String field, List<? extends String> values) {
        values = (values == null) ? new LinkedList<String>() : values;
        return getIn(from, field, values.toArray(new String[]{}));
    }

    public Predicate in(String field, String... values) {
        return in(getRoot(), field, values);
    }

    public Predicate getIn(String field, String... values) {
        return getIn(getRoot(), field, values);
    }

    public Predicate in(From from, String field, String... values) {
        Predicate pr = getIn(from, field, values); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    /**
     * Builds an IN over the field with one value per element; a null array is treated as empty,
     * giving an IN with no values.
     */
    public Predicate getIn(From from, String field, String... values) {
        values = (values == null) ? new String[]{} : values;
        CriteriaBuilder.In<String> inClause = getBuilder().in(from.get(field));
        for (String value : values) {
            inClause.value(value);
        }
        Predicate pr = inClause; //retorno Predicate
        return pr;
    }

    public Predicate in(String field, Number... values) {
        return in(getRoot(), field, values);
    }

    public Predicate getIn(String field, Number... values) {
        return getIn(getRoot(), field, values);
    }

    public Predicate inNumber(String field, List<? extends Number> values) {
        values = (values == null) ? new LinkedList<Number>() : values;
        return in(getRoot(), field, values.toArray(new Number[]{}));
    }

    public Predicate getInNumber(String field, List<? extends Number> values) {
        values = (values == null) ? new LinkedList<Number>() : values;
        return getIn(getRoot(), field, values.toArray(new Number[]{}));
    }

    public Predicate inNumber(From from, String field, List<? extends Number> values) {
        values = (values == null) ? new LinkedList<Number>() : values;
        return in(from, field, values.toArray(new Number[]{}));
    }

    /**
     * A null list counts as empty; the values are negated through getNotIn and queued.
     */
    public Predicate notInNumber(From from, String field, List<? extends Number> values) {
        values = (values == null) ? new LinkedList<Number>() : values;
        return notIn(from, field, values.toArray(new Number[]{}));
    }

    public Predicate notIn(From from, String field, List<? extends String> values) {
        values = (values == null) ? new LinkedList<String>() : values;
        return notIn(from, field, values.toArray(new String[]{}));
    }

    public Predicate notIn(From from, String field, Number... values) {
        Predicate pr = getNotIn(from, field, values); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    public Predicate notIn(From from, String field, String... values) {
        Predicate pr = getNotIn(from, field, values); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    /**
     * Negates the IN built by getIn, which gives NOT IN for the same values.
     */
    public Predicate getNotIn(From from, String field, String... values) {
        Predicate pr = getIn(from, field, values);
        return pr.not(); //retorno Predicate
    }

    public Predicate getNotIn(From from, String field, Number... values) {
        Predicate pr = getIn(from, field, values);
        return pr.not(); //retorno Predicate
    }

    public Predicate getInNumber(From from, String field, List<? extends Number> values) {
        values = (values == null) ? new LinkedList<Number>() : values;
        return getIn(from, field, values.toArray(new Number[]{}));
    }

    public Predicate in(From from, String field, Number... values) {
        Predicate pr = getIn(from, field, values); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    public Predicate getIn(From from, String field, Number... values) {
        values = (values == null) ? new Number[]{} : values;
        CriteriaBuilder.In<Number> inClause = getBuilder().in(from.get(field));
        for (Number value : values) {
            inClause.value(value);
        }
        Predicate pr = inClause; //retorno Predicate
        return pr;
    }

    public Predicate inDate(String field, List<Date> values) {
        values = (values == null) ? new LinkedList<Date>() : values;
        return in(getRoot(), field, values.toArray(new Date[]{}));
    }

    public Predicate getInDate(String field, List<Date> values) {
        values = (values == null) ? new LinkedList<Date>() : values;
        return getIn(getRoot(), field, values.toArray(new Date[]{}));
    }

    public Predicate in(String field, Date... values) {
        return in(getRoot(), field, values);
    }

    public Predicate getIn(String field, Date... values) {
        return getIn(getRoot(), field, values);
    }

    public Predicate in(From from, String field, Date... values) {
        Predicate pr = getIn(from, field, values); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    public Predicate getIn(From from, String field, Date... values) {
        values = (values == null) ? new Date[]{} : values;
        CriteriaBuilder.In<Date> inClause = getBuilder().in(from.get(field));
        for (Date value : values) {
            inClause.value(value);
        }
        Predicate pr = inClause; //retorno Predicate
        return pr;
    }

    public Predicate le(String field, Comparable value) {
        return le(getRoot(), field, value);
    }

    public Predicate getLe(String field, Comparable value) {
        return getLe(getRoot(), field, value);
    }

    public Predicate le(From from, String field, Comparable value) {
        Predicate pr = getLe(from, field, value); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    public Predicate getLe(From from, String field, Comparable value) {
        return getBuilder().lessThanOrEqualTo(from.get(field), value);
    }

    public Predicate lt(String field, Comparable value) {
        return lt(getRoot(), field, value);
    }

    public Predicate getLt(String field, Comparable value) {
        return getLt(getRoot(), field, value);
    }

    public Predicate lt(From from, String field, Comparable value) {
        Predicate pr = getLt(from, field, value); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    public Predicate getLt(From from, String field, Comparable value) {
        return getBuilder().lessThan(from.get(field), value);
    }

    public Predicate isNull(String field) {
        return isNull(getRoot(), field);
    }

    public Predicate getIsNull(String field) {
        return getIsNull(getRoot(), field);
    }

    public Predicate isNull(From from, String field) {
        Predicate pr = getIsNull(from, field); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    /**
     * Tests a collection attribute for having no elements, not a string for being blank.
     */
    public Predicate isEmpty(String field) {
        return isEmpty(getRoot(), field);
    }

    public Predicate getIsEmpty(String field) {
        return getIsEmpty(getRoot(), field);
    }

    public Predicate isEmpty(From from, String field) {
        Predicate pr = getIsEmpty(from, field); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    public Predicate getIsEmpty(From from, String field) {
        return getBuilder().isEmpty(from.get(field));
    }

    public Predicate getIsNull(From from, String field) {
        return getBuilder().isNull(from.get(field));
    }

    public Predicate isNotNull(String field) {
        return isNotNull(getRoot(), field);
    }

    public Predicate getIsNotNull(String field) {
        return getIsNotNull(getRoot(), field);
    }

    public Predicate isNotNull(From from, String field) {
        Predicate pr = getIsNotNull(from, field); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    public Predicate getIsNotNull(From from, String field) {
        return getBuilder().isNotNull(from.get(field));
    }

    /**
     * Equality on a root field, queued for WHERE; use getEqual when the predicate should only be
     * nested.
     */
    public Predicate equal(String field, Object value) {
        return equal(getRoot(), field, value);
    }

    public Predicate getEqual(String field, Object value) {
        return getEqual(getRoot(), field, value);
    }

    public Predicate equal(From from, String field, Object value) {
        Predicate pr = getEqual(from, field, value); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    public Predicate getEqual(From from, String field, Object value) {
        return getBuilder().equal(from.get(field), value);
    }

    public Predicate ilike(String field, String value) {
        return ilike(getRoot(), field, value);
    }

    public Predicate getIlike(String field, String value) {
        return getIlike(getRoot(), field, value);
    }

    public Predicate ilike(From from, String field, String value) {
        Predicate pr = getIlike(from, field, value); //gera o predicate
        addPredicate(pr);
        return pr;
    }

    /**
     * Case-insensitive contains match: the column and the value are both upper-cased and the value
     * is wrapped in % on both sides. Example: "ab" matches a column holding "xAbc" through
     * UPPER(col) LIKE '%AB%'. A null value throws NullPointerException at toUpperCase.
     */
    public Predicate getIlike(From from, String field, String value) {
        value = value.toUpperCase();
        return getBuilder().like(getBuilder().upper(from.get(field)), "%" + value + "%");
    }

    public Predicate startWith(String field, String value) {
        return startWith(getRoot(), field, value);
    }

    public Predicate getStartWith(String field, String value) {
        return getStartWith(getRoot(), field, value);
    }

    public Predicate startWith(From from, String field, String value) {
        Predicate pr = getStartWith(from, field, value);
        addPredicate(pr);
        return pr;
    }

    /**
     * Prefix match with the same upper-casing: "ab" becomes the pattern 'AB%'.
     */
    public Predicate getStartWith(From from, String field, String value) {
        value = value.toUpperCase();
        return getBuilder().like(getBuilder().upper(from.get(field)), value + "%");
    }

    public Predicate endsWith(String field, String value) {
        return endsWith(getRoot(), field, value);
    }

    public Predicate getEndsWith(String field, String value) {
        return getEndsWith(getRoot(), field, value);
    }

    public Predicate endsWith(From from, String field, String value) {
        Predicate pr = getEndsWith(from, field, value);
        addPredicate(pr);
        return pr;
    }

    /**
     * Suffix match with the same upper-casing: "ab" becomes the pattern '%AB'.
     */
    public Predicate getEndsWith(From from, String field, String value) {
        value = value.toUpperCase();
        return getBuilder().like(getBuilder().upper(from.get(field)), "%" + value);
    }

    public Predicate notEqual(String field, Object value) {
        return notEqual(getRoot(), field, value);
    }

    public Predicate getNotEqual(String field, Object value) {
        return getNotEqual(getRoot(), field, value);
    }

    public Predicate notEqual(From from, String field, Object value) {
        Predicate pr = getNotEqual(from, field, value);
        addPredicate(pr);
        return pr;
    }

    public Predicate getNotEqual(From from, String field, Object value) {
        return getBuilder().notEqual(from.get(field), value);
    }

    public Predicate getBetween(String field, Comparable value, Comparable value1) {
        return getBetween(getRoot(), field, value, value1);
    }

    /**
     * Inclusive range on one column: value <= field <= value1.
     */
    public Predicate getBetween(From from, String field, Comparable value, Comparable value1) {
        return getBuilder().between(from.get(field), value, value1);
    }

    /**
     * Reads both fields from the root; see the four-argument getBetween for what is tested.
     */
    public Predicate getBetween(String field1, String field2, Comparable value) {
        return getBetween(root, field1, field2, value);
    }

    public Predicate between(String field, Comparable value, Comparable value1) {
        return between(getRoot(), field, value, value1);
    }

    public Predicate between(From from, String field, Comparable value, Comparable value1) {
        Predicate pr = getBetween(from, field, value, value1);
        addPredicate(pr);
        return pr;
    }

    public Predicate between(String field, String field1, Comparable value) {
        Predicate pr = getBetween(field, field1, value);
        addPredicate(pr);
        return pr;
    }

    public Predicate between(From from, String field, String field1, Comparable value) {
        Predicate pr = getBetween(from, field, field1, value);
        addPredicate(pr);
        return pr;
    }

    /**
     * Reverse between: tests whether the constant value lies between two columns of the same
     * source, inclusive. Example: field1 "start", field2 "end", value 5 matches rows where start
     * <= 5 <= end.
     */
    public Predicate getBetween(From from, String field1, String field2, Comparable value) {
        return getBuilder().between(builder.literal(value), from.get(field1), from.get(field2));
    }

    public CriteriaQuery getCriteria() {
        return criteria;
    }

    public Root<E> getRoot() {
        return root;
    }

    public Class<E> getEntityClass() {
        return entityClass;
    }

    public List<Selection> getAuxFields() {
        return auxFields;
    }

    public List<Order> getAuxOrder() {
        return auxOrder;
    }

    public HashMap<String, Join> getJoins() {
        return joins;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public int getFirstResult() {
        return firstResult;
    }

    /**
     * The method's own E is independent of the class's E. Each comma-separated part is converted
     * according to aClass. For Long, Integer and Short, the part is first reduced with
     * onlyNumbers. For Double, Float and Date, it is trimmed. Parts left without data become null
     * entries. Any other class keeps the raw string. The array built and returned has aClass as its
     * component type.
     */
    public <E> E[] convertListInParams(String param, Class<E> aClass) {
        String[] params = TString.splitString(param, new char[]{','});
        // Array.newInstance gives an array of aClass, so the returned E[] really has that
        // component type. A primitive class would produce a primitive array, and the Object[] cast
        // would throw ClassCastException.
        Object[] ret = (Object[]) Array.newInstance(aClass, params.length);
        int i = 0;
        for (String p : params) {
            // Branches are tested in this order and the first match wins. Long, Integer, Short,
            // Double and Float are final, so those checks match only the class itself, while Date
            // also matches its subclasses.
            if (Long.class.isAssignableFrom(aClass)) {
                p = TString.onlyNumbers(p);
                // Long.valueOf throws NumberFormatException when the remaining text is outside the
                // long range; the Integer and Short branches do the same with their narrower
                // ranges.
                ret[i] = ToolMethods.isStrWithData(p) ? Long.valueOf(p) : null;
            } else if (Integer.class.isAssignableFrom(aClass)) {
                p = TString.onlyNumbers(p);
                ret[i] = ToolMethods.isStrWithData(p) ? Integer.valueOf(p) : null;
            } else if (Short.class.isAssignableFrom(aClass)) {
                p = TString.onlyNumbers(p);
                ret[i] = ToolMethods.isStrWithData(p) ? Short.valueOf(p) : null;
            } else if (Double.class.isAssignableFrom(aClass)) {
                p = TString.trim(p);
                ret[i] = ToolMethods.isStrWithData(p) ? Double.valueOf(p) : null;
            } else if (Float.class.isAssignableFrom(aClass)) {
                p = TString.trim(p);
                ret[i] = ToolMethods.isStrWithData(p) ? Float.valueOf(p) : null;
            } else if (Date.class.isAssignableFrom(aClass)) {
                p = TString.trim(p);
                ret[i] = ToolMethods.isStrWithData(p) ? TDate.strToDate(p) : null;
            } else {
                // Strings are stored untouched, without trimming.
                ret[i] = p;
            }
            // i tracks the position in params, so null entries keep their slot and the result has
            // one element per part.
            ++i;
        }
        return (E[]) ret;
    }

    /**
     * Pair with no From, so methods that take a Pair fall back to getRoot().
     */
    public static Pair pair(String field, String alias) {
        return new Pair(field, alias);
    }

    public static Pair pair(From from, String field) {
        return new Pair(from, field);
    }

    public static Pair pair(From from, String field, String alias) {
        return new Pair(from, field, alias);
    }

    public CriteriaBuilder getBuilder() {
        return builder;
    }

    /**
     * Adds one AVG column per pair, aliased when the Pair has an alias, and subject to the
     * duplicate-alias rule in addField.
     */
    public AuxCriteriaBuilder<E> avg(Pair... fields) {
        for (Pair field : fields) {
            Selection ex = getAvg(field);
            addField(ex);
        }
        return this;
    }

    public Selection getAvg(Pair field) {
        if (TMethods.isStrWithData(field.getAlias())) {
            return getAvgExpression(field).alias(field.getAlias());
        }
        return getAvgExpression(field);
    }

    /**
     * Uses the Pair's From, or the root when it has none; the sum, count, max and min expressions
     * use the same fallback.
     */
    public Expression getAvgExpression(Pair field) {
        From from = field.getFrom();
        if (from == null) {
            from = getRoot();
        }
        return builder.avg(from.get(field.getField()));
    }

    public AuxCriteriaBuilder<E> sum(Pair... fields) {
        for (Pair field : fields) {
            Selection ex = getSum(field);
            addField(ex);
        }
        return this;
    }

    public Expression getSumExpression(Pair field) {
        From from = field.getFrom();
        if (from == null) {
            from = getRoot();
        }
        return builder.sum(from.get(field.getField()));
    }

    public Selection getSum(Pair field) {
        Expression ex = getSumExpression(field);
        if (TMethods.isStrWithData(field.getAlias())) {
            return ex.alias(field.getAlias());
        }
        return ex;
    }

    /**
     * Adds one COUNT column per pair; usually combined with groupBy or groupBySelect so each group
     * gets its own count.
     */
    public AuxCriteriaBuilder<E> count(Pair... fields) {
        for (Pair field : fields) {
            Selection ex = getCount(field);
            addField(ex);
        }
        return this;
    }

    public Expression getCountExpression(Pair field) {
        From from = field.getFrom();
        if (from == null) {
            from = getRoot();
        }
        return builder.count(from.get(field.getField()));
    }

    public Expression getCountExpression(String field) {
        return builder.count(getRoot().get(field));
    }

    public Selection getCount(Pair field) {
        Expression ex = getCountExpression(field);
        if (TMethods.isStrWithData(field.getAlias())) {
            return ex.alias(field.getAlias());
        }
        return ex;
    }

    public Selection getCount(String field) {
        return getCountExpression(field);
    }

    public AuxCriteriaBuilder<E> max(Pair... fields) {
        for (Pair field : fields) {
            Selection ex = getMax(field);
            addField(ex);
        }
        return this;
    }

    public Expression getMaxExpression(Pair field) {
        From from = field.getFrom();
        if (from == null) {
            from = getRoot();
        }
        return builder.max(from.get(field.getField()));
    }

    public Selection getMax(Pair field) {
        Expression ex = getMaxExpression(field);
        if (TMethods.isStrWithData(field.getAlias())) {
            return ex.alias(field.getAlias());
        }
        return ex;
    }

    public AuxCriteriaBuilder<E> min(Pair... fields) {
        for (Pair field : fields) {
            Selection ex = getMin(field);
            addField(ex);
        }
        return this;
    }

    public Expression getMinExpression(Pair field) {
        From from = field.getFrom();
        if (from == null) {
            from = getRoot();
        }
        return builder.min(from.get(field.getField()));
    }

    public Selection getMin(Pair field) {
        Expression ex = getMinExpression(field);
        if (TMethods.isStrWithData(field.getAlias())) {
            return ex.alias(field.getAlias());
        }
        return ex;
    }

    /**
     * Selects each field under its alias and also groups by it, so the grouped columns appear in
     * the result rows; the From inside each Pair is ignored in favour of from.
     */
    public AuxCriteriaBuilder<E> groupBySelect(From from, Pair... fields) {
        for (Pair field : fields) {
            Expression ex = from.get(field.getField());
            addField(ex.alias(field.getAlias()));
            groupsBy.add(ex);
        }
        return this;
    }

    public AuxCriteriaBuilder<E> groupBy(From from, Pair... fields) {
        for (Pair field : fields) {
            Expression ex = from.get(field.getField());
            groupsBy.add(ex);
        }
        return this;
    }

    /**
     * Appends the expressions to the grouping in the given order; prepare() applies them all at
     * once.
     */
    public AuxCriteriaBuilder<E> groupBy(Expression... groupBy) {
        groupsBy.addAll(TMethods.toListArray(groupBy));
        return this;
    }

    public Expression getExpression(From from, String field) {
        return from.get(field);
    }

    public Expression getExpression(String field) {
        return root.get(field);
    }

    public void groupBy(List<Expression> groupBy) {
        groupsBy.addAll(groupBy);
    }

    /**
     * Groups by fields of each Pair's From, falling back to the root; nothing is added to the
     * selection.
     */
    public void groupBy(Pair... fields) {
        for (Pair field : fields) {
            From fromIt = field.from;
            if (fromIt == null) {
                fromIt = root;
            }
            Expression ex = fromIt.get(field.getField());
            groupsBy.add(ex);
        }
    }

    /**
     * Also resets the grouping on the query, because prepare() sets groupBy only when the list is
     * non-empty and would otherwise leave the earlier grouping in place.
     */
    public AuxCriteriaBuilder<E> clearGroupBy() {
        getCriteria().groupBy(new LinkedList());
        groupsBy.clear();
        return this;
    }

    /**
     * With no selections left, the next prepare() selects the root entity again, replacing the
     * multiselect already on the query.
     */
    public AuxCriteriaBuilder<E> clearSelection() {
        getAuxFields().clear();
        return this;
    }

    /**
     * Also resets the ordering on the query, for the same reason as clearGroupBy: prepare() skips
     * orderBy when the list is empty.
     */
    public AuxCriteriaBuilder<E> clearOrderBy() {
        getCriteria().orderBy(new LinkedList());
        auxOrder.clear();
        return this;
    }

    /**
     * Empties only the queued predicates; a restriction already placed on the query by where(...)
     * or an earlier prepare() stays there.
     */
    public AuxCriteriaBuilder<E> clearWhere() {
        getPredicates().clear();
        return this;
    }

    /**
     * Stores HAVING predicates for prepare(), which combines them with AND.
     */
    public void having(Predicate... preds) {
        for (Predicate having : preds) {
            this.havings.add(having);
        }
    }

    public void having(List<Predicate> preds) {
        for (Predicate having : preds) {
            this.havings.add(having);
        }
    }

    /**
     * Skips a predicate that is already queued, compared with equals, so the same object passed
     * twice is ANDed only once.
     */
    private void addPredicate(Predicate pr) {
        if (!predicates.contains(pr)) {
            getPredicates().add(pr);
        }
    }

    /**
     * Unaliased selections are always appended. An aliased one is appended only if no existing
     * selection has the same alias; otherwise it is dropped and an info line is logged, which
     * keeps alias keys unique in convertToMap. Example: selecting pair("a", "x") then pair("b",
     * "x") keeps only a.
     */
    private void addField(Selection selection) {
        if (!TMethods.isStrWithData(selection.getAlias())) {
            getAuxFields().add(selection);
            return;
        }
        Optional<Selection> found = getAuxFields().stream()
                .filter(i -> TMethods.isEquals(i.getAlias(), selection.getAlias()))
                .findFirst();
        if (!found.isPresent()) {
            getAuxFields().add(selection);
        } else {
            TLogger.get(getClass()).info("aliases j\u00ef\u00bf\u00bd existe, foi informado " + selection.getAlias());
        }
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    @Data
    public static class Pair {

        private From from;
        private String field;
        private String alias;

        public Pair(From from, String field, String alias) {
            this.from = from;
            this.field = field;
            this.alias = alias;
        }

        public Pair(String field, String alias) {
            this.field = field;
            this.alias = alias;
        }

        public Pair(From from, String field) {
            this.from = from;
            this.field = field;
        }
    }

    /**
     * Only the field changes and the criteria query is not touched; from() will not create another
     * root while this one is non-null.
     */
    public void setRoot(Root<E> root) {
        this.root = root;
    }

    /**
     * Turns one array row into a map keyed, in selection order, by the selection's alias, else the
     * attribute name of a plain attribute path, else FIELD_ plus its position. Example:
     * root.get("name"), a count aliased "total" and an unaliased function give the keys name,
     * total and FIELD_2. Two paths with the same attribute name share a key, and the later value
     * wins.
     */
    private Map convertToMap(Object object) {
        if (object != null && object.getClass().isArray()) {
            Object[] aux = (Object[]) object;
            Map<String, Object> map = new LinkedHashMap<>();
            int i = 0;
            for (Selection s : getAuxFields()) {
                String alias = s.getAlias();
                if (!ToolMethods.isStrWithData(alias) && s instanceof SingularAttributePath) {
                    alias = ((SingularAttributePath) s).getAttribute().getName();
                }
                if (!ToolMethods.isStrWithData(alias)) {
                    alias = "FIELD_" + i;
                }
                // aux[i] lines up with the i-th selection because prepare() passed auxFields to
                // multiselect in this same order.
                map.put(alias, aux[i]);
                i++;
            }
            return map;
        }
        // Non-array rows, null included, give null, and getResultMap drops them.
        return null;
    }

    public List<Predicate> getPredicates() {
        return predicates;
    }

    public HashMap<String, Fetch> getFetchs() {
        return fetchs;
    }
}
