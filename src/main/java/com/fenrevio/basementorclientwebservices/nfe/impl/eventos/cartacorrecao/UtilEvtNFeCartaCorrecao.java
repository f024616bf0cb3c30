package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.cartacorrecao;

import com.fenrevio.basementor.model.vo.EvtNFeCartaCorrecao;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtNFeCartaCorrecao {

    public UtilEvtNFeCartaCorrecao() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtNFeCartaCorrecao evtNFeCartaCorrecao, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
