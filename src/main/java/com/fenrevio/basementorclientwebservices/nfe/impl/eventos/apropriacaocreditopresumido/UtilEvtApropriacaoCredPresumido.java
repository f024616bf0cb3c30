package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.apropriacaocreditopresumido;

import com.fenrevio.basementor.model.vo.EvtApropriacaoCredPres;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtApropriacaoCredPresumido {

    public UtilEvtApropriacaoCredPresumido() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtApropriacaoCredPres evtApropriacaoCredPres, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
