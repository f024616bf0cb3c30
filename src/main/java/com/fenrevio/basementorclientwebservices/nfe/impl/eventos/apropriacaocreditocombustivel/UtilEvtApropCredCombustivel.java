package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.apropriacaocreditocombustivel;

import com.fenrevio.basementor.model.vo.EvtApropCredCombustivel;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtApropCredCombustivel {

    public UtilEvtApropCredCombustivel() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtApropCredCombustivel evtApropCredCombustivel, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
