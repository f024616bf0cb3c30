/*
 * Turns a field name, an EnumConstantsCriteria operator and one or two values into a query filter:
 * a Hibernate Criterion through the getExpression overloads, or a JPA Predicate through
 * getPredicate. The shorter getExpression overloads supply the missing otherValue or field class
 * and delegate to the five-argument form, which switches on the operator. For IN, analiseIn
 * chooses between equality, a collection and delimited text; getInParams parses the text case. The
 * class has no fields, so one bean instance can be shared between callers.
 */
package com.fenrevio.basementorservice.dao.builders;

import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.converter.CompRestrictionsFactory;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Predicate;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Component;

/**
 * Métodos auxiliares para montar uma expressão com o hiberbate
 */
@Component
public class AuxCriterionBuilder {

    /**
     * Delegates with otherValue set to null, so it fits operators that take at most one value.
     */
    public Criterion getExpression(String field, String fieldClass, EnumConstantsCriteria filter, Object value) {
        return this.getExpression(field, fieldClass, filter, value, null);
    }

    /**
     * Derives the field class from the value itself instead of taking it from the caller.
     */
    public Criterion getExpression(String field, EnumConstantsCriteria filter, Object value, Object otherValue) {
        String fieldClass = null;
        if (value != null) {
            // For example, a Long value gives "java.lang.Long", which analiseIn later uses to pick
            // a converter for IN text.
            fieldClass = value.getClass().getCanonicalName();
        }
        // With no value there is no class to parse against, so IN is downgraded to EQUAL and the
        // result is an equality test against null.
        if ((value == null) && (ToolMethods.isEquals(EnumConstantsCriteria.IN, filter))) {
            filter = EnumConstantsCriteria.EQUAL;
        }
        return this.getExpression(field, fieldClass, filter, value, otherValue);
    }

    /**
     * Each operator maps to one Restrictions factory; operators that need no value ignore value,
     * and any case not listed falls back to equality.
     */
    public Criterion getExpression(String field, String fieldClass, EnumConstantsCriteria filter, Object value, Object otherValue) {
        Criterion ret;
        switch (filter) {
            case BETWEEN:
                ret = Restrictions.between(field, value, otherValue);
                break;
            case EQUAL:
                ret = Restrictions.eq(field, value);
                break;
            case EMPTY:
                // EMPTY and NOT_EMPTY test collection-valued properties, not empty strings.
                ret = Restrictions.isEmpty(field);
                break;
            case GREATER:
                ret = Restrictions.gt(field, value);
                break;
            case GREATER_EQUAL:
                ret = Restrictions.ge(field, value);
                break;
            case IS_NOT_NULL:
                ret = Restrictions.isNotNull(field);
                break;
            case IS_NULL:
                ret = Restrictions.isNull(field);
                break;
            case LESS:
                ret = Restrictions.lt(field, value);
                break;
            case LESS_EQUAL:
                ret = Restrictions.le(field, value);
                break;
            case LIKE:
                // A null value becomes the empty string, so the pattern is "%%" instead of
                // "%null%"; for value "ana" the pattern is "%ana%", a contains-match.
                if (value == null) {
                    value = "";
                }
                ret = Restrictions.like(field, "%" + value + "%");
                break;
            case LIKE_RIGHT:
                if (value == null) {
                    value = "";
                }
                // Trailing wildcard only: "ana" becomes "ana%", a starts-with match; LIKE_LEFT
                // below mirrors it as an ends-with match.
                ret = Restrictions.like(field, value + "%");
                break;
            case LIKE_LEFT:
                if (value == null) {
                    value = "";
                }
                ret = Restrictions.like(field, "%" + value);
                break;
            case ILIKE:
                if (value == null) {
                    value = "";
                }
                // The ILIKE variants build the same patterns through Restrictions.ilike, which
                // matches case-insensitively.
                ret = Restrictions.ilike(field, "%" + value + "%");
                break;
            case ILIKE_RIGTH:
                if (value == null) {
                    value = "";
                }
                ret = Restrictions.ilike(field, value + "%");
                break;
            case ILIKE_LEFT:
                if (value == null) {
                    value = "";
                }
                ret = Restrictions.ilike(field, "%" + value);
                break;
            case NOT_EMPTY:
                ret = Restrictions.isNotEmpty(field);
                break;
            case NOT_EQUAL:
                ret = Restrictions.ne(field, value);
                break;
            case IN:
                // fieldClass is consulted only here, by analiseIn.
                ret = this.analiseIn(field, fieldClass, value);
                break;
            default:
                ret = Restrictions.eq(field, value);
        }
        return ret;
    }

    public Predicate getPredicate(CriteriaBuilder builder, CriteriaQuery criteria, From from, String atributo, String classe, EnumConstantsCriteria op, Object value, Object otherValue) {
        // Resolves atributo as a path on the given root or join and delegates to the
        // expression-based overload.
        return getPredicate(builder, from.get(atributo), atributo, classe, op, value, otherValue);
    }

    public Predicate getPredicate(CriteriaBuilder builder, Expression expression, String atributo, String classe, EnumConstantsCriteria op, Object value, Object otherValue) {
        switch (op) {
            case BETWEEN:
                // Range operators cast values to Comparable, so a non-null value or otherValue
                // that does not implement it throws ClassCastException; EQUAL has no case and is
                // handled by default.
                return builder.between(expression, (Comparable) value, (Comparable) otherValue);
            case EMPTY:
                return builder.isEmpty(expression);
            case GREATER:
                return builder.greaterThan(expression, (Comparable) value);
            case GREATER_EQUAL:
                return builder.greaterThanOrEqualTo(expression, (Comparable) value);
            case IS_NOT_NULL:
                return builder.isNotNull(expression);
            case IS_NULL:
                return builder.isNull(expression);
            case LESS:
                return builder.lessThan(expression, (Comparable) value);
            case LESS_EQUAL:
                return builder.lessThanOrEqualTo(expression, (Comparable) value);
            case LIKE:
                if (value == null) {
                    value = "";
                }
                return builder.like(expression, "%" + value + "%");
            case LIKE_RIGHT:
                if (value == null) {
                    value = "";
                }
                return builder.like(expression, value + "%");
            case LIKE_LEFT:
                if (value == null) {
                    value = "";
                }
                return builder.like(expression, "%" + value);

            //Ilikes
            case ILIKE:
                if (value == null) {
                    value = "";
                }
                // Case-insensitive matching lowers both sides, the column through builder.lower
                // and the value through toLowerCase, so "Ana" becomes "%ana%".
                return builder.like(builder.lower(expression), "%" + String.valueOf(value).toLowerCase() + "%");
            case ILIKE_RIGTH:
                if (value == null) {
                    value = "";
                }
                return builder.like(builder.lower(expression), String.valueOf(value).toLowerCase() + "%");
            case ILIKE_LEFT:
                if (value == null) {
                    value = "";
                }
                return builder.like(builder.lower(expression), "%" + String.valueOf(value).toLowerCase());

            case NOT_EMPTY:
                return builder.isNotEmpty(expression);
            case NOT_EQUAL:
                return builder.notEqual(expression, value);
            case IN:
                // value must be a Collection; each element is added to the IN list in iteration
                // order.
                CriteriaBuilder.In inClause = builder.in(expression);
                for (Object object : ((Collection) value)) {
                    inClause.value(object);
                }
                return inClause;
            default:
                return builder.equal(expression, value);
        }
    }

    /**
     * Parses delimited text into values for an IN. The text is split with '.', ',' and '/' as
     * separators, and each token is converted by the converter CompRestrictionsFactory returns for
     * fieldClass. A null value becomes the text "null".
     */
    public List getInParams(String fieldClass, Object value) {
        String text = String.valueOf(value);
        List ret = new LinkedList();

        String[] tokens = ToolString.splitString(text, new char[]{'.', ',', '/'});

        for (String token : tokens) {
            // Tokens equal to the text "null" are dropped, so "1,null,3" contributes only the
            // values for "1" and "3".
            if (token != null && !"null".equals(token)) {
                ret.add(CompRestrictionsFactory.getRestrictions(fieldClass).convertValue(token));
            }
        }

        return ret;
    }

    private Criterion analiseIn(String field, String fieldClass, Object value) {
        // Without a usable class name the value cannot be parsed, so plain equality is used.
        if (!ToolMethods.isStrWithData(fieldClass)) {
            return Restrictions.eq(field, value);
        }
        // Collections are passed to Restrictions.in as they are; anything else is treated as
        // delimited text.
        if (Collection.class.isAssignableFrom(value.getClass())) {
            return Restrictions.in(field, (Collection) value);
        }
        return Restrictions.in(field, this.getInParams(fieldClass, value).toArray());
    }
}
