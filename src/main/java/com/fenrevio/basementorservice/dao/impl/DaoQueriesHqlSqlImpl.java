/*
 * Runs caller-supplied SQL or HQL text after buildOn replaces each :name token with a quoted
 * literal taken from the params map. The SQL methods go through sqlQuery and the HQL ones through
 * query. Each has an update form that returns executeUpdate's affected-row count, and a read form
 * that passes the query to toData. toData caps the rows at maxReg and turns each row into a map
 * keyed by column alias.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoQueriesHqlSqlImpl extends DaoGenericImpl {

    public List<Map<String, Object>> runSQLAndGetData(String query, Integer maxReg, Map<String, String> params) {
        return toData((Query) sqlQuery(buildOn(query, params)), maxReg);
    }

    public int runSQL(String query, Map<String, String> params){
        return sqlQuery(buildOn(query, params)).executeUpdate();
    }

    public List runHQLAndGetData(String query, Integer maxReg, Map<String, String> params) {
        return toData(query(buildOn(query, params)), maxReg);
    }

    public int runHQL(String query, Map<String, String> params){
        return query(buildOn(query, params)).executeUpdate();
    }

    public List<Map<String, Object>> toData(Query query, Integer maxReg) {
        query.setMaxResults(maxReg);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return query.list();
    }

    private String buildOn(String query, Map<String, String> params) {
        List<String> aux = ToolString.getReplaceTokens(query, ':');
        for (String str : aux) {
            String value = params.get(str);
            // quotes inside the value are doubled so it stays a single string literal
            String escaped = value == null ? null : value.replace("'", "''");
            // The lookahead keeps :id from matching inside :idEmpresa or :id.x, so with id mapped
            // to a'b only :id becomes 'a''b'. A missing key becomes NULL, and quoteReplacement
            // keeps $ and backslashes in values literal.
            query = query.replaceAll(":" + Pattern.quote(str) + "(?![\\p{L}\\p{Nd}_.])",
                    Matcher.quoteReplacement(escaped == null ? "NULL" : "'" + escaped + "'"));
        }
        return query;
    }

}
