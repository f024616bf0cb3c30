package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.pagamentointegral;

import com.fenrevio.basementor.model.vo.EvtPagamentoIntegral;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtPagamentoIntegralNFe {

    public UtilEvtPagamentoIntegralNFe() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtPagamentoIntegral evtPagamentoIntegral, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
