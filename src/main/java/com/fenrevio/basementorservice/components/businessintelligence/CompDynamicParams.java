package com.fenrevio.basementorservice.components.businessintelligence;

import com.fenrevio.basementor.constants.enums.bi.EnumConstBusinessIntelligenceDefParams;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.util.Map;

import org.hibernate.Hibernate;
import org.springframework.stereotype.Component;

/**
 * Resolves the value of a BI parameter from the objects of the parameter map (logged company, user,
 * group, and the objects the BI was called with, stored under their simple class names).
 * <p>
 * A dynamic expression names one of the default parameters and a property path read from it, e.g.
 * "CONSTANTE_EMPRESA_LOGADA.pessoa.complemento.cnpj"; it does not depend on a search class. Any
 * other expression is a property path read from the map's object of the given search class.
 */
@Component
public class CompDynamicParams {

    /**
     * True when the expression starts with the name of a default parameter, alone or followed by a
     * property path.
     */
    public boolean isDynamicParam(String expressao) {
        if (!ToolMethods.isStrWithData(expressao)) {
            return false;
        }
        String first = getFirstToken(expressao.trim());
        for (EnumConstBusinessIntelligenceDefParams def : EnumConstBusinessIntelligenceDefParams.values()) {
            if (def.getValue().equals(first)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value the expression names, or null when the expression is empty or no object of the map
     * matches it. An expression whose first token is a map key is read from that key's object (the
     * object itself when nothing follows the key). Otherwise the expression is a path read from the
     * map's object of the class classe (full or simple name), looked up first by its simple name
     * and then by type. A path the object does not have throws E.ERP.0747.003.
     */
    public Object getValueFromObj(String expressao, String classe, DefaultBIParamsMap<String, Object> defParams) throws ExceptionBuildBI {
        if (!ToolMethods.isStrWithData(expressao) || defParams == null) {
            return null;
        }
        String path = expressao.trim();
        String first = getFirstToken(path);
        if (defParams.containsKey(first)) {
            Object obj = defParams.get(first);
            String rest = path.length() > first.length() ? path.substring(first.length() + 1) : null;
            return readPath(obj, rest, expressao);
        }
        Object obj = findByClass(classe, defParams);
        if (obj == null) {
            return null;
        }
        return readPath(obj, path, expressao);
    }

    private Object readPath(Object obj, String path, String expressao) throws ExceptionBuildBI {
        if (obj == null || !ToolMethods.isStrWithData(path)) {
            return obj;
        }
        try {
            return ToolReflections.getFieldValueFromGetMethod(path, obj);
        } catch (ExceptionReflection ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex, expressao);
        }
    }

    private Object findByClass(String classe, Map<String, Object> defParams) {
        if (!ToolMethods.isStrWithData(classe)) {
            return null;
        }
        String simpleName = classe.substring(classe.lastIndexOf('.') + 1);
        Object found = defParams.get(simpleName);
        if (found != null) {
            return found;
        }
        try {
            Class<?> clazz = Class.forName(classe);
            for (Object value : defParams.values()) {
                if (value != null && clazz.isAssignableFrom(Hibernate.getClass(value))) {
                    return value;
                }
            }
        } catch (ClassNotFoundException ex) {
            // A simple name that is not in the map cannot be matched by type.
        }
        return null;
    }

    private String getFirstToken(String path) {
        int index = path.indexOf('.');
        return index < 0 ? path : path.substring(0, index);
    }
}
