/*
 * Turns a set of entity ids into display text by loading the entities of a named class and reading
 * one member path from each. Values are concatenated in the order the search service returns them.
 * When usarCondIN is affirmative, each value is followed by ';', so values 10 and 20 give
 * "10;20;"; otherwise they give "1020".
 */
package com.fenrevio.basementorservice.components.businessintelligence;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.service.impl.searchentities.ServiceSearchEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompBISearchReflection {

    @Autowired
    ServiceSearchEntityImpl serviceEntityFinder;

    public String toStringParams(String classePesquisa, String metodoPesquisa, String pathReflection, Short usarCondIN, List<Long> ids) throws ExceptionReflection {
        if (!TMethods.isStrWithData(classePesquisa)) {
            return "";
        }
        // A non-empty pathReflection overrides metodoPesquisa; the literal string "null" counts as
        // absent.
        if (TMethods.isStrWithData(pathReflection) && !TMethods.isEquals(pathReflection, "null")) {
            metodoPesquisa = pathReflection;
        }
        if (!TMethods.isStrWithData(metodoPesquisa)) {
            return "";
        }
        // Because pesqFound is a List, this picks the List overload, which in turn calls the
        // Object overload once per entity.
        List pesqFound = serviceEntityFinder.getEntities(classePesquisa, ids);
        return getData(pesqFound, metodoPesquisa, usarCondIN);
    }

    private String getData(Object pesqFound, String pathReflection, Short usarCondIN) throws ExceptionReflection {
        // A null entity or a null member value adds nothing to the result.
        if (pesqFound == null) {
            return "";
        }
        Object found = ToolReflections.getFieldValueFromGetMethod(pathReflection, pesqFound);
        if (found == null) {
            return "";
        }
        if (TMethods.isAffirmative(usarCondIN)) {
            return found.toString() + ";";
        }
        return found.toString();
    }

    private String getData(List pesqFound, String pathReflection, Short usarCondIN) throws ExceptionReflection {
        String result = "";
        for (Object item : pesqFound) {
            result += getData(item, pathReflection, usarCondIN);
        }
        return result;
    }
}
