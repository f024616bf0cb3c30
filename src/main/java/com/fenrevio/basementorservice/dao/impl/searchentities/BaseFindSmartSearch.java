/*
 * Runs free-text searches. compSmartSearchClass matches the typed text to search fields, and the
 * query combines the fixed filters with an OR over those matches, then applies an offset and limit
 * and orders by id descending. filterSmartSearchEntities returns whole entities, while
 * filterSmartSearch projects the fields and converts the rows into a result with paging indexes.
 * Each call creates its own alias list, and every step on that Criteria shares it.
 */
package com.fenrevio.basementorservice.dao.impl.searchentities;

import com.fenrevio.basementor.model.impl.VOSmartSearchClassField;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.OpcoesPesquisaWeb;
import com.fenrevio.basementor.model.vo.OpcoesPesquisaWebEntidades;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidStateRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassParams;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassResult;
import com.fenrevio.basementorservice.components.searchclass.CompSmartSearchClass;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.service.impl.searchclass.ServiceSearchClassImpl;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class BaseFindSmartSearch extends BaseFindMethods {

    final ServiceSearchClassImpl searchClassImpl;
    final CompSmartSearchClass compSmartSearchClass;

    public BaseFindSmartSearch(ServiceSearchClassImpl searchClassImpl, CompSmartSearchClass compSmartSearchClass, DaoGenericImpl daoGenericImpl) {
        super(daoGenericImpl);
        this.searchClassImpl = searchClassImpl;
        this.compSmartSearchClass = compSmartSearchClass;
    }

    /**
     * Passes a null node, so node fixed filters are skipped.
     */
    public TempSearchClassResult filterSmartSearch(SearchClass search, TempSearchClassParams filter, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        return filterSmartSearch(search, filter, null, defValues, otherValues, opcoesPesquisa);
    }

    public List filterSmartSearchEntities(SearchClass search, TempSearchClassParams filter, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        List<String> aliases = new LinkedList<>();
        Criteria crit = prepareFilterInternal(aliases, search, filter, nodo, defValues, otherValues, opcoesPesquisa);
        return crit.list();
    }

    public TempSearchClassResult filterSmartSearch(SearchClass search, TempSearchClassParams filter, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        List<String> aliases = new LinkedList<>();
        Criteria crit = prepareFilterInternal(aliases, search, filter, nodo, defValues, otherValues, opcoesPesquisa);
        // The projection is added after the restrictions and uses the same alias list, so joins
        // made for filtering are reused for the projected paths.
        addFields(crit, search, aliases, "aux");
        List<Object[]> data = crit.list();
        TempSearchClassResult result = convertToSearchClassResult(data, search);
        // For example, an incoming index of 40 with 20 rows returned gives a next index of 60 and
        // a previous index of 40.
        result.setIndiceNrRegistros(filter.getIndiceNrRegistros() + data.size());
        // The next index moves past the rows returned; the previous index is the incoming one.
        result.setIndiceNrRegistrosAnterior(filter.getIndiceNrRegistros());
        return result;
    }

    private Criteria prepareFilterInternal(List<String> aliases, SearchClass search, TempSearchClassParams filter, Nodo nodo,
                                           Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        // Only a null result aborts with E.GEN.000021 naming the VO class. An empty list continues
        // with an OR that has no terms.
        List<VOSmartSearchClassField> found = compSmartSearchClass.getSearchFieldSmartSearch(search, filter.getStrSmartSearch());
        if (found == null) {
            throw new ExceptionInvalidStateRuntime(new ExcepCodeDetail("E.GEN.000021", new String[]{search.getVoClass()}));
        }
        // Both the entity option and the disabling flag are passed as null. With a null option,
        // the fixed-filter branch in addFixedFilters runs.
        Criteria crit = prepareCrit(search, nodo, defValues, aliases, otherValues, null, null);
        addRestrictions(crit, aliases, found);
        OpcoesPesquisaWebEntidades opcaoPesquisaEntidade = getOpcoesPesquisaEntidade(opcoesPesquisa, search, defValues);
        if (filter.getIndiceNrRegistros() > 0) {
            crit.setFirstResult(filter.getIndiceNrRegistros());
        }
        // When an entity option exists, its nrRegistros is applied as is, without the
        // positive-value check or the default of 20 that prepareFilter uses. With no option and no
        // positive registrosPorRequisicao, no limit is set.
        if (opcaoPesquisaEntidade != null) {
            crit.setMaxResults(opcaoPesquisaEntidade.getNrRegistros());
        } else if (filter.getRegistrosPorRequisicao() > 0) {
            crit.setMaxResults(filter.getRegistrosPorRequisicao());
        }
        // Results are ordered by the entity's id property, resolved from the full entity class
        // path, with higher ids first.
        crit.addOrder(Order.desc(getIdPropertyName(filterEntityClass(search.getVoClass()))));
        return crit;
    }
}
