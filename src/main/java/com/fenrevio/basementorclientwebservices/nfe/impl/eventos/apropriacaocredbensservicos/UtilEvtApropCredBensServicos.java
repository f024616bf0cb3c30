package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.apropriacaocredbensservicos;

import com.fenrevio.basementor.model.vo.EvtApropCredBensServicos;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtApropCredBensServicos {

    public UtilEvtApropCredBensServicos() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtApropCredBensServicos evtApropCredBensServicos, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
