/*
 * Runs caller-supplied SQL or HQL through DaoQueriesHqlSqlImpl, passing named parameters as
 * strings. The read methods cap the row count and wrap the result rows in a map beside a
 * per-column map of runtime value classes, so a caller gets both data and types. The update
 * methods return the DAO's int result unchanged.
 */
package com.fenrevio.basementorservice.service.impl.querieshqlsql;

import com.fenrevio.basementorservice.dao.impl.DaoQueriesHqlSqlImpl;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceQueriesHqlSqlImpl extends ServiceGenericImpl {

    @Autowired
    DaoQueriesHqlSqlImpl dao;

    public Map<String, Object> runSQLAndGetData(String query, Integer maxReg, Map<String, String> params) {
        // When TMethods.isWithData reports no data for maxReg, the cap falls back to 100 rows. The
        // HQL variant below does the same.
        if (!TMethods.isWithData(maxReg)) {
            maxReg = 100;
        }

        List<Map<String, Object>> data = dao.runSQLAndGetData(query, maxReg, params);
        return convertData(data);
    }

    public int runSQL(String query, Map<String, String> params) {
        return dao.runSQL(query, params);
    }


    public Map<String, Object> runHQLAndGetData(String query, Integer maxReg, Map<String, String> params){

        if (!TMethods.isWithData(maxReg)) {
            maxReg = 100;
        }

        List<Map<String, Object>> data = dao.runHQLAndGetData(query, maxReg, params);
        return convertData(data);

    }

    public int runHQL(String query, Map<String, String> params){
        return dao.runHQL(query, params);
    }

    /**
     * Column keys come from the first row's key set. For each key whose value is non-null, the
     * value's class is stored under that key. An empty list yields an empty map.
     */
    private Map<String, Object> identificarTipos(List<Map<String, Object>> data) {
        Map<String, Object> types = new HashMap<>();
        Set<String> keys = null;;
        int i = 0;
        for (Map<String, Object> map : data){
            if (keys == null){
                keys = map.keySet();
            }

            for (String key : keys){
                Object obj = map.get(key);

                if (obj != null){
                    types.put(key, obj.getClass());
                    i++;
                }
                if (i == keys.size()){
                    break;
                }
            }
        }

        return types;

    }

    /**
     * The row list itself goes under "dados" and the type map under "tipos".
     */
    private Map<String, Object> convertData(List<Map<String, Object>> data){
        Map<String, Object> aux = new HashMap<>();
        Map<String, Object> types = identificarTipos(data);
        aux.put("dados", data);
        aux.put("tipos", types);
        return aux;
    }

}
