package com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo.model.DTOAgronomo;
import com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo.model.DTOAgronomoResultInsert;

public class WebReceitaAgronomo {

    public WebReceitaAgronomo() {
    }

    public DTOAgronomoResultInsert inserirAgronomo(WebReceitaConfig webReceitaConfig, DTOAgronomo dTOAgronomo) {
        // DRAFT-BODY
        return null;
    }
}
