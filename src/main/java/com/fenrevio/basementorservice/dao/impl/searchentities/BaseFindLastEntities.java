/*
 * Lists the most recent records: the inherited prepareFilter is followed by ordering on entity id,
 * highest first, with no user criteria groups added. filterLastRecords projects columns and
 * converts them into a search result, while filterLastRecordsEntities returns the entities.
 */
package com.fenrevio.basementorservice.dao.impl.searchentities;

import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.OpcoesPesquisaWeb;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassParams;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassResult;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.service.impl.searchclass.ServiceSearchClassImpl;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class BaseFindLastEntities extends BaseFindMethods {

    final ServiceSearchClassImpl searchClassImpl;

    public BaseFindLastEntities(DaoGenericImpl dao, ServiceSearchClassImpl serviceSearchClassImpl) {
        super(dao);
        this.searchClassImpl = serviceSearchClassImpl;
    }

    public TempSearchClassResult filterLastRecords(SearchClass search, TempSearchClassParams input, Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        return filterLastRecords(search, input, null, defValues, otherValues, opcoesPesquisa);
    }

    /**
     * Both indiceNrRegistros and indiceNrRegistrosAnterior are set to the incoming value, so the
     * count does not advance here, unlike BaseFindEntities.filter.
     */
    public TempSearchClassResult filterLastRecords(SearchClass search, TempSearchClassParams input, final Nodo nodo, final Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        List<String> aliases = new LinkedList<>();
        Criteria crit = prepareFilterInternal(aliases, search, input, nodo, defValues, otherValues, opcoesPesquisa);
        addFields(crit, search, aliases, "aux");
        List<Object[]> data = crit.list();
        TempSearchClassResult result = convertToSearchClassResult(data, search);
        result.setIndiceNrRegistros(input.getIndiceNrRegistros());
        result.setIndiceNrRegistrosAnterior(input.getIndiceNrRegistros());
        return result;
    }

    /**
     * Without addFields the criteria keeps its entity result, so the mapped objects are returned.
     */
    public List filterLastRecordsEntities(SearchClass search, TempSearchClassParams input, final Nodo nodo, final Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        List<String> aliases = new LinkedList<>();
        Criteria crit = prepareFilterInternal(aliases, search, input, nodo, defValues, otherValues, opcoesPesquisa);
        return crit.list();

    }

    /**
     * The id used for ordering is resolved from the input's entity class, not from
     * search.getVoClass() as in BaseFindEntities. Highest ids come first.
     */
    public Criteria prepareFilterInternal(List<String> aliases, SearchClass search, TempSearchClassParams input, final Nodo nodo, final Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        Criteria crit = prepareFilter(search, aliases, input, nodo, defValues, otherValues, opcoesPesquisa);
        //Ordena
        crit.addOrder(Order.desc(getIdPropertyName(filterEntityClass(input.getEntityClass()))));
        return crit;
    }
}
