package com.fenrevio.basementorservice.components.businessintelligence;

import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;

public class CompDynamicParams {

    public String getValueFromObj(String texto, String texto2, DefaultBIParamsMap<String, Object> defaultBIParamsMap) {
        // DRAFT-BODY
        return null;
    }

    public boolean isDynamicParam(String texto) {
        // DRAFT-BODY
        return false;
    }
}
