package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.ticketfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.GradeItemTicketFiscal;
import com.fenrevio.basementor.model.vo.TicketFiscal;

import org.junit.jupiter.api.Test;

/**
 * The invoice item of a fiscal ticket: its gross total is the sum of the ticket's grade lines, each
 * at its own cost.
 */
class TicketFiscalItemImplTest {

    private static GradeItemTicketFiscal grade(double quantidade, double custo) {
        GradeItemTicketFiscal g = new GradeItemTicketFiscal();
        g.setQuantidade(quantidade);
        g.setValorCusto(custo);
        return g;
    }

    @Test
    void grossTotalIsTheSumOfTheGradeLines() {
        TicketFiscal ticket = new TicketFiscal();
        ticket.getGradeItemTicketFiscal().add(grade(2.0, 10.0));
        ticket.getGradeItemTicketFiscal().add(grade(3.0, 12.0));
        TicketFiscalItemImpl item = new TicketFiscalItemImpl(ticket);
        assertEquals(56.0, item.getValorTotalBruto(), 0.001);
        assertEquals(56.0, item.getValorUnitario() * item.getQuantidadeTotal(), 0.001);
    }
}
