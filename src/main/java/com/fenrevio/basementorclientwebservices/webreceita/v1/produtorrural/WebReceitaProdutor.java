package com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural.model.DTOProdutorRural;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural.model.DTOProdutorRuralResult;

public class WebReceitaProdutor {

    public WebReceitaProdutor() {
    }

    public DTOProdutorRuralResult inserirProdutor(WebReceitaConfig webReceitaConfig, DTOProdutorRural dTOProdutorRural) {
        // DRAFT-BODY
        return null;
    }
}
