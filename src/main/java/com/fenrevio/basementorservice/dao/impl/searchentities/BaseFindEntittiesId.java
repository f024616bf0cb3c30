/*
 * Loads entities by a list of ids, using the same base criteria as other searches and an OR of id
 * equalities.
 */
package com.fenrevio.basementorservice.dao.impl.searchentities;

import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;

public class BaseFindEntittiesId extends BaseFindMethods {

    public BaseFindEntittiesId(DaoGenericImpl daoGenericImpl) {
        super(daoGenericImpl);
    }

    public List<?> getEntities(SearchClass search, List<Long> idsEntities, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        return getEntities(search, idsEntities, null, defValues, otherValues);
    }

    /**
     * The early return on an empty list keeps an empty disjunction from reaching the query, since
     * it would place no restriction at all. For ids [3, 8] the criteria gets identificador = 3 or
     * identificador = 8, so the entity's id property must be named identificador.
     */
    public List<?> getEntities(SearchClass search, List<Long> idsEntities, Nodo nodo, final Map<String, Object> defValues, final Map<String, String> otherValues) throws ExceptionReflection {
        if (idsEntities.isEmpty()) {
            return new LinkedList<>();
        }
        List<String> aliases = new LinkedList<>();
        Criteria c = prepareCrit(search, nodo, defValues, aliases, otherValues, null, null);

        Disjunction or = Restrictions.disjunction();
        idsEntities.forEach(id -> {
            or.add(Restrictions.eq("identificador", id));
        });
        c.add(or);

        return c.list();
    }

}
