package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.destconsumopessoal;

import com.fenrevio.basementor.model.vo.EvtDestConsumoPessoal;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtDestConsumoPessoal {

    public UtilEvtDestConsumoPessoal() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtDestConsumoPessoal evtDestConsumoPessoal, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
