package com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model.DTOConsultaRelCulturaV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model.DTOConsultaRelPragaV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model.DTOConsultaRelacaoComplexV2;

public class WebReceitaRelacaoV2 {

    public WebReceitaRelacaoV2() {
    }

    public DTOConsultaRelCulturaV2 getCulturas(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
        return null;
    }

    public DTOConsultaRelPragaV2 getPragas(WebReceitaConfig webReceitaConfig, String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }

    public DTOConsultaRelacaoComplexV2 getRelacaoComplex(WebReceitaConfig webReceitaConfig, String texto, String texto2, String texto3) {
        // DRAFT-BODY
        return null;
    }
}
