package com.fenrevio.basementorclientwebservices.cte.cte400.cartacorrecaocte400.impl;

import com.fenrevio.basementor.model.vo.EvtCTeCartaCorrecao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.cte.cte400.cartacorrecaocte400.model.CartaCorrecaoCte;

public class UtilCartaCorrecaoCte {

    public UtilCartaCorrecaoCte() {
    }

    public CartaCorrecaoCte cartaCorrecaoCte400(CertificadoConfigCTe certificadoConfigCTe, EvtCTeCartaCorrecao evtCTeCartaCorrecao, OpcoesFaturamentoTransp opcoesFaturamentoTransp) {
        // DRAFT-BODY
        return null;
    }
}
