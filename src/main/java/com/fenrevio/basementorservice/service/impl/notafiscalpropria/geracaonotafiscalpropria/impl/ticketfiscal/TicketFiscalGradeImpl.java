/*
 * Adapts one grade entry of a ticket item to the grade contract used when building the company's
 * own invoice. Every getter reads the wrapped entry at call time, and the unit price is taken from
 * the entry's cost value.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.ticketfiscal;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemTicketFiscal;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaGradeInterface;

public class TicketFiscalGradeImpl implements NotaPropriaGradeInterface {

    /**
     * Wrapped grade entry; this class holds no other state.
     */
    final GradeItemTicketFiscal ticketFiscal;

    public TicketFiscalGradeImpl(GradeItemTicketFiscal ticketFiscal) {
        this.ticketFiscal = ticketFiscal;
    }

    @Override
    public GradeCor getGradeCor() {
        return ticketFiscal.getGradeCor();
    }

    @Override
    public LoteFabricacao getLoteFabricacao() {
        return ticketFiscal.getLoteFabricacao();
    }

    @Override
    public Double getValorUnitario() {
        return ticketFiscal.getValorCusto();
    }

    @Override
    public Double getQuantidade() {
        return ticketFiscal.getQuantidade();
    }

    @Override
    public CentroEstoque getCentroEstoque() {
        return ticketFiscal.getCentroEstoque();
    }

    /**
     * Fixed at 1.0, so the entry's quantity is used without unit conversion, the same factor the
     * item reports.
     */
    @Override
    public Double getFatorConversao() {
        return 1.0;
    }

}
