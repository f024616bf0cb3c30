package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;

public class ServiceCancelamentoNotaPropria {

    public NotaFiscalPropria cancelarDadosNotaPropria(NotaFiscalPropria notaFiscalPropria, SituacaoPedidos situacaoPedidos) {
        // DRAFT-BODY
        return null;
    }

    public NotaFiscalPropria inutilizarNotaFiscal(NotaFiscalPropria notaFiscalPropria, SituacaoPedidos situacaoPedidos) {
        // DRAFT-BODY
        return null;
    }
}
