/*
 * Gathers report parameters into three insertion-ordered maps, for additional data, images and
 * others. Each value is wrapped in a DataParameter with its key, one or two values and, for
 * additional data, optionally an EnumConstantsCriteria operation. The setIt methods fill the maps
 * and the containsKey methods test them. The map-returning reads unwrap each entry into a plain
 * key-to-value map built fresh per call, and getParamsTodosMap merges all three.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataParametersBI implements InterfaceVO {

    /**
     * Insertion-ordered, so parameters come out in the order they were first added; being final,
     * the getters always return these same map instances, and edits through them change this
     * object.
     */
    private final Map<String, DataParameter> paramsDadosAdicionais;
    private final Map<String, DataParameter> paramsDadosImagens;
    private final Map<String, DataParameter> paramsDadosOutros;

    public DataParametersBI() {
        this.paramsDadosAdicionais = new LinkedHashMap<>();
        this.paramsDadosImagens = new LinkedHashMap<>();
        this.paramsDadosOutros = new LinkedHashMap<>();
    }

    public void setItDadosAd(String key, Object value) {
        // Putting an existing key replaces its earlier DataParameter, and the same holds for every
        // setIt overload.
        getParamsDadosAdicionais().put(key, new DataParameter(key, value));
    }

    public void setItDadosImg(String key, Object value) {
        getParamsDadosImagens().put(key, new DataParameter(key, value));
    }

    public void setItDadosOutros(String key, Object value) {
        getParamsDadosOutros().put(key, new DataParameter(key, value));
    }

    public void setItDadosOutros(String key, Object value, Object value1) {
        getParamsDadosOutros().put(key, new DataParameter(key, value, value1));
    }

    /**
     * When the third argument is statically an EnumConstantsCriteria, Java picks this overload
     * over the more general setItDadosAd(String, Object, Object).
     */
    public void setItDadosAd(String key, Object value, EnumConstantsCriteria operation) {
        getParamsDadosAdicionais().put(key, new DataParameter(key, value, operation));
    }

    public void setItDadosAd(String key, Object value1, Object value2, EnumConstantsCriteria operation) {
        getParamsDadosAdicionais().put(key, new DataParameter(key, value1, value2, operation));
    }

    public boolean containsKeyOutros(String key) {
        return getParamsDadosOutros().containsKey(key);
    }

    public boolean containsKeyImagens(String key) {
        return getParamsDadosImagens().containsKey(key);
    }

    public boolean containsKeyDadosAd(String key) {
        return getParamsDadosAdicionais().containsKey(key);
    }

    public Map<String, Object> getParamsOutrosParametrosMap() {
        // The new map holds only what getValue returns for each entry, so other fields of the
        // DataParameter are not included.
        Map<String, Object> params = new LinkedHashMap<>();
        for (String key : getParamsDadosOutros().keySet()) {
            params.put(key, getParamsDadosOutros().get(key).getValue());
        }
        return params;
    }

    public Map<String, Object> getDadosAdicionaisParamsMap() {
        Map<String, Object> params = new LinkedHashMap<>();
        for (String key : getParamsDadosAdicionais().keySet()) {
            params.put(key, getParamsDadosAdicionais().get(key).getValue());
        }
        return params;
    }

    public Map<String, Object> getParamsImagensMap() {
        Map<String, Object> params = new LinkedHashMap<>();
        for (String key : getParamsDadosImagens().keySet()) {
            params.put(key, getParamsDadosImagens().get(key).getValue());
        }
        return params;
    }

    public Map<String, Object> getParamsTodosMap() {
        // Merge order sets precedence: others overwrite images, and additional data overwrite
        // both. A key present in both images and additional data takes the additional value but
        // keeps its position from images, because LinkedHashMap keeps the original slot when a key
        // is put again.
        Map<String, Object> params = getParamsImagensMap();
        params.putAll(this.getParamsOutrosParametrosMap());
        params.putAll(this.getDadosAdicionaisParamsMap());
        return params;
    }

    public void setItOutros(List<DataParameter> paramsDadosOutros) {
        // Each entry is re-wrapped from its key and getValue only, so any second value or
        // operation on the given parameters is dropped; a null list throws NullPointerException.
        for (DataParameter d : paramsDadosOutros) {
            setItDadosOutros(d.getKey(), d.getValue());
        }
    }


    public Map<String, DataParameter> getParamsDadosAdicionais() {
        return this.paramsDadosAdicionais;
    }

    public void setItDadosAd(String chave, Object value, Object value2) {
        getParamsDadosAdicionais().put(chave, new DataParameter(chave, value, value2));
    }

    public Map<String, DataParameter> getParamsDadosImagens() {
        return this.paramsDadosImagens;
    }

    public Map<String, DataParameter> getParamsDadosOutros() {
        return this.paramsDadosOutros;
    }
}
