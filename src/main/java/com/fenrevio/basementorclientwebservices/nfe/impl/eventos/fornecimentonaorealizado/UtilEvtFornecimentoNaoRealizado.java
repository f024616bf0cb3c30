package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.fornecimentonaorealizado;

import com.fenrevio.basementor.model.vo.EvtFornecimentoNaoRealizado;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtFornecimentoNaoRealizado {

    public UtilEvtFornecimentoNaoRealizado() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtFornecimentoNaoRealizado evtFornecimentoNaoRealizado, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
