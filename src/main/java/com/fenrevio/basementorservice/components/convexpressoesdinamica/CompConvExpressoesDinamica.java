/*
 * Evaluates a numeric formula stored in a converter's observation text. build splits that text
 * into tokens and fills each aux-prefixed token with a value the caller typed (getValorDigitado).
 * It fills each field-prefixed token with a property read through the getter of the source object
 * (getField). It then rebuilds the text and evaluates it with the JEP parser. The getAux helpers
 * compose keys with the same prefixes build checks.
 */
package com.fenrevio.basementorservice.components.convexpressoesdinamica;

import com.fenrevio.basementor.model.vo.ConversorExpressoesDinamico;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.constants.EnumConstantsTextDynamic;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.jep.ToolJepExpressionParser;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompConvExpressoesDinamica {

    /**
     * Prepends the aux prefix, giving the key form that build resolves from the list of typed
     * values.
     */
    public String getAuxToken(String token) {
        return EnumConstantsTextDynamic.PREFIX_TOKEN_AUX.getToken() + token;
    }

    public String getAuxField(String token) {
        return EnumConstantsTextDynamic.PREFIX_TOKEN_FIELD.getToken() + token;
    }

    /**
     * Key is the sub-observation prefix, the converter's identifier, a comma, then the
     * field-prefixed token.
     */
    public String getAuxSubObs(String token, ConversorExpressoesDinamico aux) {
        return EnumConstantsTextDynamic.PREFIX_TOKEN_SUB_OBS.getToken() + aux.getIdentificador() + "," + EnumConstantsTextDynamic.PREFIX_TOKEN_FIELD.getToken() + token;
    }

    /**
     * Returns the aux-prefixed tokens found in the converter's observation text.
     */
    public List<StringToken> getAuxTokens(ConversorExpressoesDinamico objectObsDinamica, List<StringToken> tokens) {
        return ToolString.getReplaceTokens(EnumConstantsTextDynamic.PREFIX_TOKEN_AUX.getToken(), objectObsDinamica.getObservacao());
    }

    /**
     * Returns 0.0 before any parsing when the converter is null or its observation has no data.
     */
    public Double build(Object source, List<StringToken> tokens, ConversorExpressoesDinamico conversor) throws ExceptionInvalidData {
        if (conversor == null) {
            return 0.0;
        }
        String formula = conversor.getObservacao();
        if (!TMethods.isStrWithData(formula)) {
            return 0.0;
        }

        // A null list is replaced by an empty one, so aux tokens then resolve to "" instead of
        // failing.
        if (tokens == null) {
            tokens = new LinkedList<>();
        }
        try {
            List<StringToken> all = ToolString.getReplaceTokens(conversor.getObservacao());
            for (StringToken stringToken : all) {
                // Aux is tested before field; a key with neither prefix raises
                // ExceptionInvalidData carrying that key, so every token in the formula must have
                // one of the two prefixes.
                if (stringToken.getChave().startsWith(EnumConstantsTextDynamic.PREFIX_TOKEN_AUX.getToken())) {
                    stringToken.setValor(getValorDigitado(tokens, stringToken.getChave()));
                    continue;
                }
                if (stringToken.getChave().startsWith(EnumConstantsTextDynamic.PREFIX_TOKEN_FIELD.getToken())) {
                    stringToken.setValor(getField(stringToken.getChave(), source));
                    continue;
                }
                throw new ExceptionInvalidData("", new Object[]{stringToken.getChave()});
            }
            // Evaluated with an empty variable map, so after substitution the text must be a
            // literal expression; parser errors are logged and rethrown as ExceptionInvalidData.
            return ToolJepExpressionParser.evaluate(ToolString.build(conversor.getObservacao(), all), new HashMap<>());
        } catch (ExceptionJEPParser ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionInvalidData("", ex, new Object[]{});
        }
    }

    private String getField(String token, Object source) throws ExceptionInvalidData {
        try {
            String field = token;
            // Strips the field prefix to get the property name for the getter lookup; a null
            // property becomes the text "null" through String.valueOf.
            field = field.substring(EnumConstantsTextDynamic.PREFIX_TOKEN_FIELD.getToken().length());
            Object value = ToolReflections.getFieldValueFromGetMethod(field, source);
            return String.valueOf(value);
        } catch (ExceptionReflection ex) {
            throw new ExceptionInvalidData("", ex, new Object[]{});
        }
    }

    private String getValorDigitado(List<StringToken> tokens, String chave) {
        // The first key matching case-insensitively wins; with no match the token is replaced by
        // "".
        for (StringToken token : tokens) {
            if (token.getChave().equalsIgnoreCase(chave)) {
                return token.getValor();
            }
        }
        return "";
    }
}
