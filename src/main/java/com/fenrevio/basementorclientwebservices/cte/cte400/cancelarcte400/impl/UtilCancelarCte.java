package com.fenrevio.basementorclientwebservices.cte.cte400.cancelarcte400.impl;

import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.cte.cte400.cancelarcte400.model.CancelarCte;

public class UtilCancelarCte {

    public UtilCancelarCte() {
    }

    public CancelarCte cancelarCte400(CertificadoConfigCTe certificadoConfigCTe, EvtCTeCancelamento evtCTeCancelamento, OpcoesFaturamentoTransp opcoesFaturamentoTransp) {
        // DRAFT-BODY
        return null;
    }

    public CancelarCte xmlCancelamentoCte400(CertificadoConfigCTe certificadoConfigCTe, EvtCTeCancelamento evtCTeCancelamento) {
        // DRAFT-BODY
        return null;
    }
}
