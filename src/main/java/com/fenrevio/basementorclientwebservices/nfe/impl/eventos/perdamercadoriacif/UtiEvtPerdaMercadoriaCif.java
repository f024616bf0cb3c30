package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.perdamercadoriacif;

import com.fenrevio.basementor.model.vo.EvtPerdaMercadoriaCIF;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtiEvtPerdaMercadoriaCif {

    public UtiEvtPerdaMercadoriaCif() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtPerdaMercadoriaCIF evtPerdaMercadoriaCIF, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
