/*
 * Runs a filtered search for the finder screen. It starts from the inherited prepareFilter, adds
 * the user's criteria groups as a single junction and sorts by entity id, highest first. filter
 * then adds projected columns and converts the rows into a result that carries a running count for
 * paging, while filterEntities returns the matching entities without projection.
 */
package com.fenrevio.basementorservice.dao.impl.searchentities;

import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.OpcoesPesquisaWeb;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassParams;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassResult;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.service.impl.searchclass.ServiceSearchClassImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.hibernate.Criteria;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Order;

/**
 * Recupera objetos a partir de tipagem.
 */
public class BaseFindEntities extends BaseFindMethods {

    public BaseFindEntities(ServiceSearchClassImpl searchClassImpl, DaoGenericImpl daoGenericImpl) {
        super(daoGenericImpl);
    }

    /**
     * Delegates with a null nodo.
     */
    public TempSearchClassResult filter(SearchClass search, TempSearchClassParams filter, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        return filter(search, filter, null, defValues, otherValues, opcoesPesquisa);
    }

    public TempSearchClassResult filter(SearchClass search, TempSearchClassParams filter, final Nodo nodo, final Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        List<String> aliases = new LinkedList<>();
        Criteria crit = prepareFilterInternal(search, filter, nodo, aliases, defValues, otherValues, opcoesPesquisa);
        // Projected columns are added only here, so the rows come back as Object[] for
        // convertToSearchClassResult.
        addFields(crit, search, aliases, "aux");
        List<Object[]> data = crit.list();
        TempSearchClassResult result = convertToSearchClassResult(data, search);
        // The running count grows by the rows returned: a previous count of 60 and 30 rows give
        // 90, and the previous value 60 is kept as indiceNrRegistrosAnterior. The incoming count
        // must not be null.
        result.setIndiceNrRegistros(filter.getIndiceNrRegistros().intValue() + data.size());
        result.setIndiceNrRegistrosAnterior(filter.getIndiceNrRegistros());
        return result;
    }

    /**
     * No projection is added, so the list holds the mapped entities themselves.
     */
    public List filterEntities(SearchClass search, TempSearchClassParams filter, final Nodo nodo, final Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        List<String> aliases = new LinkedList<>();
        Criteria crit = prepareFilterInternal(search, filter, nodo, aliases, defValues, otherValues, opcoesPesquisa);
        return crit.list();
    }

    private Criteria prepareFilterInternal(SearchClass search, TempSearchClassParams filter, final Nodo nodo, List<String> aliases, final Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        Criteria crit = prepareFilter(search, aliases, filter, nodo, defValues, otherValues, opcoesPesquisa);
        if (TMethods.isWithData(filter.getCriteriaJunctions())) {
            // The junction type is taken from the first group only, and every field of every group
            // is added into that one junction.
            Junction junction = createJunction(filter.getCriteriaJunctions().getFirst().getJunction());
            for (TempSearchClassParams.TempSearchClassCriteria criteriaJunction : filter.getCriteriaJunctions()) {
                for (TempSearchClassParams.TempSearchClassField searchField : criteriaJunction.getSearchFields()) {
                    String fieldClass = searchField.getFieldClass();
                    // When the parameter carries no field class, it is looked up among the
                    // search's fields by matching path. If no path matches, null is passed on.
                    if (fieldClass == null) {
                        Optional<SearchClassField> found = search.getSearchFields().stream().filter(i -> TMethods.isEquals(i.getPathField(), searchField.getField())).findFirst();
                        if (found.isPresent()) {
                            fieldClass = found.get().getFieldClass();
                        }
                    }
                    addRestriction(crit, junction, searchField, "aux", aliases, searchField.getField(), fieldClass);
                }
            }
            crit.add(junction);
        }
        //Ordena
        crit.addOrder(Order.desc(getIdPropertyName(filterEntityClass(search.getVoClass()))));
        return crit;
    }

}
