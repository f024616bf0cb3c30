package com.fenrevio.basementorclientwebservices.ponto.communication.demissao;

import com.fenrevio.basementorclientwebservices.ponto.model.demissao.DTOPontoDemissao;

public class WebServiceRegistrarDemissaoTagerino {

    public WebServiceRegistrarDemissaoTagerino() {
    }

    public void registrarDemissao(DTOPontoDemissao dTOPontoDemissao) {
        // DRAFT-BODY
    }
}
