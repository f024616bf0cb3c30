/*
 * Builds user report parameters fluently as an ordered list of DataParameter entries, where a key
 * may appear more than once. containsKey scans the list, and getParamsMap flattens it into an
 * ordered key-to-value map.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model;

import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DataParamsBIUser {

    private final List<DataParameter> paramsDadosOutros;

    public DataParamsBIUser() {
        this.paramsDadosOutros = new LinkedList<>();
    }

    /**
     * Appends without checking for an existing key and returns this for chaining.
     */
    public DataParamsBIUser setItOutros(final String key, final Object value) {
        getParamsDadosOutros().add(new DataParameter(key, value));
        return this;
    }

    public boolean containsKey(final String key) {
        Optional<DataParameter> found = getParamsDadosOutros()
                .stream()
                .filter(item -> ToolMethods.isEquals(item.getKey(), key))
                .findFirst();
        return found.isPresent();
    }

    public LinkedHashMap<String, Object> getParamsMap() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        for (DataParameter p : getParamsDadosOutros()) {
            // For a repeated key the later value wins, but the key keeps its first position;
            // adding A=1, B=2, A=3 yields {A=3, B=2}.
            params.put(p.getKey(), p.getValue());
        }
        return params;
    }

    public static DataParamsBIUser newInst() {
        return new DataParamsBIUser();
    }

    public void setItOutros(Map<String, Object> toHashMap) {
        for (String key : toHashMap.keySet()) {
            this.setItOutros(key, toHashMap.get(key));
        }
    }

    public List<DataParameter> getParamsDadosOutros() {
        return this.paramsDadosOutros;
    }

}
