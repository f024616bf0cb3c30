/*
 * Fills a query template's replace tokens from a parameter map. Numeric parameters become JEP
 * variables. Tokens with extra values are kept or blanked by evaluating a condition, and the other
 * tokens are replaced by their parameter value. The tokens are then written back into the query.
 */
package com.fenrevio.basementorservice.components.businessintelligence;

import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.nfunk.jep.JEP;
import org.nfunk.jep.ParseException;
import org.springframework.stereotype.Component;

@Component
public class CompBIPrepareCleanQuery {

    public static String prepareAndCleanQuery(String query, Map parametros) throws ExceptionJEPParser {
        List<StringToken> tokens = ToolString.getReplaceTokens(query);
        JEP myParser = new JEP();
        //PREPARA OS PARAMETROS:
        Set keys = parametros.keySet();
        // Only Number values become variables, so a condition can test only numeric parameters.
        for (Object key : keys) {
            Object value = parametros.get(key);
            if (value != null && Number.class.isAssignableFrom(value.getClass())) {
                myParser.addVariable(key.toString(), value);
            }
        }
        //TRATA QUERY
        for (StringToken stringToken : tokens) {
            String aux = stringToken.getChaveCompleta();
            int index = aux.lastIndexOf(",");
            // The text after the last comma is the condition, with its colons stripped, and the
            // text before it is kept only when the condition is above zero. For example, a key of
            // "AND a = 1,:x>1" with x=2 evaluates to 1.0 and keeps "AND a = 1"; with x=0 the token
            // becomes "".
            if (stringToken.getOtherValues().length > 0) {
                String next = aux.substring(index + 1);
                aux = aux.substring(0, aux.lastIndexOf(","));
                next = next.replaceAll(":", "");
                if (isToAdd(next, myParser)) {
                    stringToken.setValor(aux);
                } else {
                    stringToken.setValor("");
                }
            } else {
                // Keys missing from the map leave the key text itself in the query.
                Object temp = parametros.get(aux);
                if (temp != null) {
                    stringToken.setValor(String.valueOf(temp));
                } else {
                    stringToken.setValor(aux);
                }
            }
        }
        query = ToolString.build(query, tokens);
        return query;
    }

    /**
     * The expression must evaluate to a Double. Parse errors are logged and rethrown as
     * ExceptionJEPParser carrying the expression.
     */
    private static boolean isToAdd(String next, JEP myParser) throws ExceptionJEPParser {
        try {
            Double b = ((Double) myParser.evaluate(myParser.parseExpression(next)));
            return b > 0;
        } catch (ParseException ex) {
            Logger.getLogger(CompBIPrepareCleanQuery.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionJEPParser(ex, next);
        }
    }

}
