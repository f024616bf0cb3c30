package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.aceitedebitoapuracao;

import com.fenrevio.basementor.model.vo.EvtAceiteDebitoApuracao;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtAceiteDebitoApuracao {

    public UtilEvtAceiteDebitoApuracao() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtAceiteDebitoApuracao evtAceiteDebitoApuracao, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
