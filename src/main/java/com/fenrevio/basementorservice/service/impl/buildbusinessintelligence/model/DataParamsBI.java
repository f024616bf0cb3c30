/*
 * Holds report parameters in three insertion-ordered maps, for additional data, images and others,
 * storing DataParameter wrappers under their keys. Unlike DataParametersBI, the reads hand back
 * the stored maps themselves and the setters can replace them outright, so callers share and may
 * modify the storage. Only getParamsTodos builds a merged copy, and containsValue searches that
 * copy.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.Getter;

public class DataParamsBI implements InterfaceVO {

    /**
     * Not final, because the setters below can swap in caller-supplied maps.
     */
    private Map<String, Object> paramsDadosAdicionais;
    /**
     * Lombok generates getParamsDadosImagens, which returns the same map as getParamsImagens.
     */
    private @Getter
    Map<String, Object> paramsDadosImagens;
    private @Getter
    Map<String, Object> paramsDadosOutros;

    public DataParamsBI() {
        this.paramsDadosAdicionais = new LinkedHashMap<>();
        this.paramsDadosImagens = new LinkedHashMap<>();
        this.paramsDadosOutros = new LinkedHashMap<>();
    }

    public void setItDadosAd(String key, Object value) {
        // Although the maps are typed with Object values, entries added through the setItDados
        // methods hold DataParameter wrappers, not the raw values.
        paramsDadosAdicionais.put(key, new DataParameter(key, value));
    }

    public void setItDadosImg(String key, Object value) {
        paramsDadosImagens.put(key, new DataParameter(key, value));
    }

    public void setItDadosOutros(String key, Object value) {
        paramsDadosOutros.put(key, new DataParameter(key, value));
    }

    public void setItDadosOutros(String key, Object value, Object value1) {
        paramsDadosOutros.put(key, new DataParameter(key, value, value1));
    }

    public void setItDadosAd(String key, Object value, EnumConstantsCriteria operation) {
        paramsDadosAdicionais.put(key, new DataParameter(key, value, operation));
    }

    public void setItDadosAd(String key, Object value1, Object value2, EnumConstantsCriteria operation) {
        paramsDadosAdicionais.put(key, new DataParameter(key, value1, value2, operation));
    }

    public boolean containsKeyOutros(String key) {
        return paramsDadosOutros.containsKey(key);
    }

    public boolean containsKeyImagens(String key) {
        return paramsDadosImagens.containsKey(key);
    }

    public boolean containsKeyDadosAd(String key) {
        return paramsDadosAdicionais.containsKey(key);
    }

    public Map<String, Object> getParamsOutrosParametros() {
        return this.paramsDadosOutros;
    }

    public Map<String, Object> getDadosAdicionaisParamsMap() {
        return this.paramsDadosAdicionais;
    }

    public Map<String, Object> getParamsImagens() {
        return this.paramsDadosImagens;
    }

    public Map<String, Object> getParamsTodos() {
        // copy, so the image map itself is not filled with the other parameters
        Map<String, Object> params = new LinkedHashMap<>(getParamsImagens());
        // Other parameters are merged last, so a key set both as additional data and as other
        // returns the other value, the reverse of the precedence in DataParametersBI.
        params.putAll(this.getDadosAdicionaisParamsMap());
        params.putAll(this.getParamsOutrosParametros());
        return params;
    }

    public void setItOutros(List<DataParameter> paramsDadosOutros) {
        for (DataParameter d : paramsDadosOutros) {
            // The given DataParameter is stored as is, keeping all its fields.
            this.paramsDadosOutros.put(d.getKey(), d);
        }
    }

    public Map getParamsDadosAdicionais() {
        return paramsDadosAdicionais;
    }

    public void setItDadosAd(String chave, Object value, Object value2) {
        paramsDadosAdicionais.put(chave, new DataParameter(chave, value, value2));
    }

    /**
     * The caller's map becomes the live storage, so later setItDados calls write into it; passing
     * null makes later puts, lookups and getParamsTodos throw NullPointerException.
     */
    public void setParamsDadosAdicionais(Map<String, Object> paramsDadosAdicionais) {
        this.paramsDadosAdicionais = paramsDadosAdicionais;
    }

    public void setParamsDadosImagens(Map<String, Object> paramsDadosImagens) {
        this.paramsDadosImagens = paramsDadosImagens;
    }

    public void setParamsDadosOutros(Map<String, Object> paramsDadosOutros) {
        this.paramsDadosOutros = paramsDadosOutros;
    }

    public boolean containsValue(Object value) {
        Map data = getParamsTodos();
        // Searches the merged copy, so values hidden by key precedence are not found. It compares
        // against the stored objects, which are DataParameter wrappers for entries added through
        // the setItDados methods.
        Optional found = data.values().stream().filter(item -> TMethods.isEquals(item, value)).findFirst();
        return found.isPresent();
    }
}
