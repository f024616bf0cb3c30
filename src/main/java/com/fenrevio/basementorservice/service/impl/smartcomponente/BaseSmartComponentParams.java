/*
 * Wraps the free-form parameter map that smart components read through their typed getters; Lombok
 * generates the accessor and equality methods.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import java.util.Map;

import lombok.Data;

@Data
public class BaseSmartComponentParams implements InterfaceVO {

    private final Map<String, Object> parametros;

    public BaseSmartComponentParams(Map<String, Object> paramsMap) {
        this.parametros = paramsMap;
    }

}
