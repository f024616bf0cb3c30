package com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao.model.DTOConsultaPragaAlvo;
import com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao.model.DTOConsultaRelacaoResult;
import java.util.List;

public class WebReceitaRelacao {

    public WebReceitaRelacao() {
    }

    public DTOConsultaRelacaoResult[] getRelacao(WebReceitaConfig webReceitaConfig, Long longValue, Long longValue2, Long longValue3, Long longValue4) {
        // DRAFT-BODY
        return null;
    }

    public List<DTOConsultaPragaAlvo.DTOPragaAlvo> getRelacao(WebReceitaConfig webReceitaConfig, String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }
}
