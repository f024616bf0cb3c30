/*
 * Runs a stored native SQL query for a business-intelligence report and returns its rows as
 * column-to-value maps in column order, with optional nested results. buildBI passes all
 * parameters to buildList. buildList prepares the text with CompBIPrepareCleanQuery, binds the
 * named parameters by runtime type and runs the query. Each row can then feed child queries, or
 * feed the same query again when it is recursive, and the resulting lists are stored in the row
 * under the query name. The class also serves as the query's result transformer.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.impl;

import com.fenrevio.basementor.model.vo.BusinessIntConsSQL;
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

public class BISQLBuilder extends BIBaseBuilder implements ResultTransformer {

    public BISQLBuilder(BusinessIntelligence bi, DataParametersBI params, DaoBuildBusinessIntelligenceImpl dao) {
        super(bi, params, dao);
    }

    public BISQLBuilder() {
    }

    @Override
    public DataResultBI buildBI() throws ExceptionBuildBI {
        try {
            List data = buildList(getBi().getBusinessIntConsSQL(), getParams().getParamsTodosMap());
            DataResultBI ret = new DataResultBI(data);
            ret.setBusinessIntelligence(getBi());
            ret.setParameters(convertParams(getParams()));
            return ret;
        } catch (ExceptionJEPParser ex) {
            // JEP parse failures become ExceptionBuildBI with an empty message.
            throw new ExceptionBuildBI("", ex);
        }
    }

    /**
     * A null or blank query text fails with a RuntimeException. Child runs use the parent
     * parameters overlaid by the current row, so a row column overrides a parameter with the same
     * name. A recursive query runs again once per row, going one level deeper each time, until a
     * run returns no rows.
     */
    private List<Map> buildList(BusinessIntConsSQL b, Map parametros) throws ExceptionJEPParser {
        if ((b.getQuery() == null) || (b.getQuery().trim().length() == 0)) {
            throw new RuntimeException("Informe a consulta para cada query.");
        }
        Query query = getQuery(b, parametros);
        List<Map> results = query.list();
        if ((b.getRecursivo() != null) && (b.getRecursivo() == 1)) {
            for (Map result : results) {
                TreeMap aux = new TreeMap();
                aux.putAll(parametros);
                aux.putAll(result);
                buildList(b, result, aux);
            }
        }
        // Each child query runs once for every parent row.
        if (b.getConsultasSQL().size() > 0) {
            for (Map result : results) {
                TreeMap aux = new TreeMap();
                aux.putAll(parametros);
                aux.putAll(result);
                for (BusinessIntConsSQL bu : b.getConsultasSQL()) {
                    buildList(bu, result, aux);
                }
            }
        }
        return results;
    }

    /**
     * Stores the nested rows in the parent row under the query's nome, replacing any column with
     * that name.
     */
    private void buildList(BusinessIntConsSQL bu, Map result, Map parametros) throws ExceptionJEPParser {
        List<Map> l = buildList(bu, parametros);
        result.put(bu.getNome(), l);
    }

    /**
     * Picks a typed setter by runtime class. Date is checked first, so Date subclasses also use
     * setDate; null and other types fall through to setParameter.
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

    /**
     * Every named parameter found in the prepared text is bound from parametros, and a missing key
     * binds null. Setting this instance as transformer makes each row a map.
     */
    protected Query getQuery(BusinessIntConsSQL vo, Map parametros) throws ExceptionJEPParser {

        String str = vo.getQuery();
        str = CompBIPrepareCleanQuery.prepareAndCleanQuery(str, parametros);

        Query s = getDao().sqlQuery(str);
        for (String o : s.getNamedParameters()) {
            String key = o;
            Object value = parametros.get(key);
            setParametro(s, key, value);
        }

        s.setResultTransformer(this);
        return s;
    }

    /**
     * Maps each alias to its value in column order.
     */
    @Override
    public Object transformTuple(Object[] os, String[] strings) {
        LinkedHashMap t = new LinkedHashMap();
        for (int i = 0; i < os.length; i++) {
            t.put(strings[i], os[i]);
        }
        return t;
    }

    @Override
    public List transformList(List list) {
        return list;
    }
}
