package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.cancelamentonfe;

import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtCancelamentoNFe {

    public UtilEvtCancelamentoNFe() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtNFeCancelamento evtNFeCancelamento, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
