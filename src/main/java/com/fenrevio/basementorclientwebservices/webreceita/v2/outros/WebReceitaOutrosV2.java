package com.fenrevio.basementorclientwebservices.webreceita.v2.outros;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOConsultaCidadeResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOConsultaUFResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOEnderecoResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOEnderecoV2;

public class WebReceitaOutrosV2 {

    public WebReceitaOutrosV2() {
    }

    public DTOEnderecoResV2 atualizarEndereco(WebReceitaConfig webReceitaConfig, String texto, DTOEnderecoV2 dTOEnderecoV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOEnderecoResV2 cadastrarEndereco(WebReceitaConfig webReceitaConfig, DTOEnderecoV2 dTOEnderecoV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOConsultaCidadeResV2 getCidade(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
        return null;
    }

    public DTOConsultaUFResV2 getUF(WebReceitaConfig webReceitaConfig, Object value) {
        // DRAFT-BODY
        return null;
    }
}
