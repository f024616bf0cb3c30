package com.fenrevio.basementorservice.integracoesterceiros.webreceita;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WebReceitaCliBase {

    private WebReceitaConfig conf;

    public WebReceitaCliBase() {
    }

    public Colaborador enviarEnderecoV2(WebReceitaConfig webReceitaConfig, Colaborador colaborador) {
        // DRAFT-BODY
        return null;
    }
}
