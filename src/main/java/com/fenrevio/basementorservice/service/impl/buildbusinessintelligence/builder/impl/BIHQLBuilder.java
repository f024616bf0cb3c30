/*
 * Runs a tree of HQL queries defined on the BI and returns the top-level rows as maps. Each
 * query's text is first expanded with the parameters, then every named parameter is bound from the
 * same map by runtime type. Rows are turned into LinkedHashMaps by this class acting as the result
 * transformer. For every row, child queries run with the row's values merged over the parameters,
 * and their row lists are stored back into the parent row under the child's name.
 * ExceptionJEPParser from query preparation surfaces as ExceptionBuildBI.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.impl;

import com.fenrevio.basementor.model.vo.BusinessIntConsHQL;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIPrepareCleanQuery;
import com.fenrevio.basementorservice.dao.impl.businessintelligence.DaoBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.BIBaseBuilder;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParametersBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Query;
import org.hibernate.transform.ResultTransformer;

public class BIHQLBuilder extends BIBaseBuilder implements ResultTransformer {

    public BIHQLBuilder(BusinessIntelligence bi, DataParametersBI dpr, DaoBuildBusinessIntelligenceImpl dbbii) {
        super(bi, dpr, dbbii);
    }

    public BIHQLBuilder() {
        super();
    }

    @Override
    public DataResultBI buildBI() throws ExceptionBuildBI {
        try {
            // Binding uses the getParamsTodos map, while the result only carries the three maps
            // copied by convertParams.
            List ret = this.buildList(this.getBi().getBusinessIntConsHQL(), this.getParams().getParamsTodosMap());
            DataResultBI d = new DataResultBI(ret);
            d.setParameters(convertParams(this.getParams()));
            d.setBusinessIntelligence(this.getBi());
            return d;
        } catch (ExceptionJEPParser ex) {
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    private List<Map> buildList(BusinessIntConsHQL b, Map parametros) throws ExceptionJEPParser {
        Query query = getQuery(b, parametros);
        List<Map> results = query.list();
        // When recursivo is 1, the same query runs again for each row, and its rows are stored in
        // that row under the query's own name. Each level recurses likewise, stopping at a level
        // that returns no rows.
        if ((b.getRecursivo() != null) && (b.getRecursivo() == 1)) {
            for (Map result : results) {
                Map aux = new TreeMap();
                // Row values go in after the parameters, so a column alias overrides a parameter
                // with the same name for the nested queries.
                aux.putAll(parametros);
                aux.putAll(result);
                buildList(b, result, aux);
            }
        }
        // Example: a parent returning [{id=1}] with a child named "itens" leaves the row as {id=1,
        // itens=[...]}, the child binding :id to 1.
        if (b.getConsultasHQL().size() > 0) {
            for (Map result : results) {
                Map aux = new TreeMap();
                aux.putAll(parametros);
                aux.putAll(result);
                for (BusinessIntConsHQL bu : b.getConsultasHQL()) {
                    buildList(bu, result, aux);
                }
            }
        }
        return results;
    }

    /**
     * Mutates the parent row in place by adding the child's list under the child's name.
     */
    private void buildList(BusinessIntConsHQL bu, Map result, Map parametros) throws ExceptionJEPParser {
        List<Map> l = buildList(bu, parametros);
        result.put(bu.getNome(), l);

    }

    /**
     * Chooses the Hibernate setter from the runtime type; any Date subclass takes the setDate
     * branch. A null value matches no isInstance check, so it is bound through setParameter.
     */
    private void setParametro(Query s, String key, Object value) {
        if (Date.class.isInstance(value)) {
            s.setDate(key, (Date) value);
        } else if (Integer.class.isInstance(value)) {
            s.setInteger(key, (Integer) value);
        } else if (Long.class.isInstance(value)) {
            s.setLong(key, (Long) value);
        } else if (Short.class.isInstance(value)) {
            s.setShort(key, (Short) value);
        } else if (Double.class.isInstance(value)) {
            s.setDouble(key, (Double) value);
        } else if (Float.class.isInstance(value)) {
            s.setFloat(key, (Float) value);
        } else if (String.class.isInstance(value)) {
            s.setString(key, (String) value);
        } else {
            s.setParameter(key, value);
        }
    }

    protected Query getQuery(BusinessIntConsHQL vo, Map parametros) throws ExceptionJEPParser {
        String str = vo.getQuery();
        // The text is expanded before parsing, so only named parameters left in the expanded text
        // are bound below.
        str = CompBIPrepareCleanQuery.prepareAndCleanQuery(str, parametros);
        Query query = this.getDao().getQuery(str);
        for (String o : query.getNamedParameters()) {
            String key = o;
            // A name missing from the map binds null rather than failing here.
            Object value = parametros.get(key);
            setParametro(query, key, value);
        }
        // Every row, at any depth, becomes a LinkedHashMap, which is what lets buildList treat
        // results as List<Map>.
        query.setResultTransformer(this);
        return query;
    }

    @Override
    public Object transformTuple(Object os[], String[] strings) {
        LinkedHashMap t = new LinkedHashMap();
        for (int i = 0; i < os.length; i++) {
            Object o = os[i];
            t.put(strings[i], o);
        }
        return t;
    }

    @Override
    public List transformList(List list) {
        return list;
    }

}
