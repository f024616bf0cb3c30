/*
 * Sends each kind of entity search to one of seven helper objects built in the constructor. Every
 * helper holds this DAO, so its queries run on this DAO's session. The filter, last-records,
 * smart-search, autocomplete and by-id methods only pass their arguments on. The two
 * findObjectById methods and the QR-code lookup build their Hibernate queries here. Each first
 * turns the class name into its full entity path and reads the id property name from the mapping
 * instead of assuming it.
 */
package com.fenrevio.basementorservice.dao.impl.searchentities;

import com.fenrevio.basementor.model.impl.VOSmartSearchClassField;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.OpcoesPesquisaWeb;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.TokenQrCode;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassParams;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassResult;
import com.fenrevio.basementorservice.components.searchclass.CompSmartSearchClass;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.service.UtilServiceClass;
import com.fenrevio.basementorservice.service.impl.searchclass.ServiceSearchClassImpl;
import com.fenrevio.touchvomodel.web.WebDTOAutoCompleteEntitiesFilterRes;
import com.fenrevio.touchvomodel.web.WebDTOEntityRes;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * Entry point of the entity finder: each kind of search (plain filter, last records, smart search,
 * autocomplete, by ids) is run by its BaseFind* class on this DAO's session.
 */
@Repository
public class DaoServiceEntityFinder extends DaoGenericImpl {

    /**
     * The helpers are final and created once per DAO, so they share this DAO and its collaborators
     * for the DAO's whole life.
     */
    private final BaseFindEntities findEntities;
    private final BaseFindLastEntities findLastEntities;
    private final BaseFindSmartSearch findSmartSearch;
    private final BaseFindAutoComp findAutoComp;
    private final BaseFindAutoCompRes findAutoCompRes;
    private final BaseFindEntittiesId findEntitiesId;
    private final BaseFindQrCode findQrCode;

    /**
     * The search-class service goes to the filter, last-records and smart-search helpers. The
     * smart-search component goes to the smart-search, autocomplete and QR-code helpers. The by-id
     * helper needs only the DAO.
     */
    public DaoServiceEntityFinder(ServiceSearchClassImpl serviceSearchClass, CompSmartSearchClass compSmartSearchClass) {
        this.findEntities = new BaseFindEntities(serviceSearchClass, this);
        this.findLastEntities = new BaseFindLastEntities(this, serviceSearchClass);
        this.findSmartSearch = new BaseFindSmartSearch(serviceSearchClass, compSmartSearchClass, this);
        this.findAutoComp = new BaseFindAutoComp(this, compSmartSearchClass);
        this.findAutoCompRes = new BaseFindAutoCompRes(this, compSmartSearchClass);
        this.findEntitiesId = new BaseFindEntittiesId(this);
        this.findQrCode = new BaseFindQrCode(this, compSmartSearchClass);
    }

    /**
     * Returns a TempSearchClassResult, while filterEntities below returns the bare list from the
     * same helper and arguments.
     */
    public TempSearchClassResult filter(SearchClass search, TempSearchClassParams filter, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        return findEntities.filter(search, filter, nodo, defValues, otherValues, opcoesPesquisa);
    }

    /**
     * Same search without a Nodo; the helper's matching overload decides how the missing node is
     * handled.
     */
    public TempSearchClassResult filter(SearchClass search, TempSearchClassParams filter, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        return findEntities.filter(search, filter, defValues, otherValues, opcoesPesquisa);
    }

    public List filterEntities(SearchClass search, TempSearchClassParams filter, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        return findEntities.filterEntities(search, filter, nodo, defValues, otherValues, opcoesPesquisa);
    }

    /**
     * Same three-way pattern as the filter methods (result with node, result without node, bare
     * list), routed to the last-records helper.
     */
    public TempSearchClassResult filterLastRecords(SearchClass search, TempSearchClassParams filter, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        return findLastEntities.filterLastRecords(search, filter, nodo, defValues, otherValues, opcoesPesquisa);
    }

    public TempSearchClassResult filterLastRecords(SearchClass search, TempSearchClassParams filter, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        return findLastEntities.filterLastRecords(search, filter, defValues, otherValues, opcoesPesquisa);
    }

    public List filterLastRecordsEntities(SearchClass search, TempSearchClassParams filter, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        return findLastEntities.filterLastRecordsEntities(search, filter, nodo, defValues, otherValues, opcoesPesquisa);
    }

    /**
     * Same three-way pattern again, routed to the smart-search helper, which also receives the
     * smart-search component.
     */
    public TempSearchClassResult filterSmartSearch(SearchClass search, TempSearchClassParams filter, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        return findSmartSearch.filterSmartSearch(search, filter, nodo, defValues, otherValues, opcoesPesquisa);
    }

    public TempSearchClassResult filterSmartSearch(SearchClass search, TempSearchClassParams filter, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        return findSmartSearch.filterSmartSearch(search, filter, defValues, otherValues, opcoesPesquisa);
    }

    public List filterSmartSearchEntities(SearchClass search, TempSearchClassParams filter, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        return findSmartSearch.filterSmartSearchEntities(search, filter, nodo, defValues, otherValues, opcoesPesquisa);
    }

    /**
     * Uses the typed text to build the match and returns raw entities. getAutoCompleteEntitiesRes
     * below instead takes a filter DTO and returns WebDTOEntityRes rows from a separate helper.
     */
    public List<?> getAutoCompleteEntities(SearchClass search, Nodo nodo, Map<String, Object> defValues, String strTyped, Map<String, String> otherValues) throws ExceptionReflection {
        return findAutoComp.getAutoCompleteEntities(search, nodo, defValues, strTyped, otherValues);
    }

    public List<WebDTOEntityRes> getAutoCompleteEntitiesRes(WebDTOAutoCompleteEntitiesFilterRes searchType, SearchClass search, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        return findAutoCompRes.getAutoCompleteEntitiesRes(searchType, search, nodo, defValues, otherValues);
    }

    /**
     * Both overloads hand the id list to the by-id helper unchanged, so any handling of an empty
     * or duplicated list happens there.
     */
    public List<?> getEntities(SearchClass search, List<Long> idsEntities, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        return findEntitiesId.getEntities(search, idsEntities, defValues, otherValues);
    }

    public List<?> getEntities(SearchClass search, List<Long> idsEntities, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        return findEntitiesId.getEntities(search, idsEntities, nodo, defValues, otherValues);
    }

    /**
     * The entity of the named class (short name of a model.vo class or full path) with the id, or
     * null when there is none.
     */
    public Object findObjectById(String searchClass, Long id) {
        // Hibernate's Session.get by entity name returns null rather than throwing when no row has
        // the id, and it may serve the entity from the session cache.
        return getSession().get(UtilServiceClass.getFullPathEntity(searchClass), id);
    }

    /**
     * The entities of the named class whose ids are in the array, newest first.
     */
    public List<Object> findObjectById(String searchClass, Long[] ids) {
        // Arrays.asList below needs a non-null array: a null ids array ends in a
        // NullPointerException before any query runs.
        String entityClass = UtilServiceClass.getFullPathEntity(searchClass);
        String idProperty = getIdPropertyName(entityClass);
        Criteria c = criteria(entityClass);
        // For example, ids {3, 7} restrict the query to those two rows, and the descending order
        // below returns the id-7 entity before the id-3 one. Ids with no row are simply absent
        // from the result.
        c.add(Restrictions.in(idProperty, Arrays.asList(ids)));
        // Ordering uses the mapped id property, so the sort holds whatever the entity's id field
        // is called.
        c.addOrder(Order.desc(idProperty));
        return c.list();
    }

    /**
     * The entity that a value read from a QR code token names (a supplier's CNPJ, a product code...):
     * the value is matched as a smart search on the token's search class, and the newest match is
     * returned, or null when nothing matches.
     */
    public Object evaluateTokenQrCode(SearchClass search, TokenQrCode token, String value) throws ExceptionReflection {
        // The whole lookup goes through the QR-code helper with only the search class and the raw
        // value read from the code.
        return findQrCode.findFirst(search, value);
    }

    /**
     * Smart-search lookup of a single entity, without the fixed filters of the search class (a QR
     * code is read outside any logged context).
     */
    private static class BaseFindQrCode extends BaseFindMethods {

        private final CompSmartSearchClass compSmartSearchClass;

        BaseFindQrCode(DaoGenericImpl dao, CompSmartSearchClass compSmartSearchClass) {
            super(dao);
            this.compSmartSearchClass = compSmartSearchClass;
        }

        Object findFirst(SearchClass search, String value) {
            // The component maps the value to the search-class fields it can match. A null or
            // empty list means the value matched no field, so no query is built.
            List<VOSmartSearchClassField> found = compSmartSearchClass.getSearchFieldSmartSearch(search, value);
            if (found == null || found.isEmpty()) {
                return null;
            }
            Criteria crit = daoGenericImpl.criteria(search.getVoClass());
            // Only the fields matched from the value restrict the query; the other list passed in
            // is new and empty.
            addRestrictions(crit, new LinkedList<>(), found);
            // Ordering by id descending with at most one row picks the highest id. For example, if
            // rows 4, 9 and 12 match, the entity with id 12 is returned.
            crit.addOrder(Order.desc(getIdPropertyName(filterEntityClass(search.getVoClass()))));
            crit.setMaxResults(1);
            List<?> data = crit.list();
            // An empty result, meaning no row satisfied the matched fields, gives null, the same
            // as when no field matched.
            return data.isEmpty() ? null : data.getFirst();
        }
    }
}
