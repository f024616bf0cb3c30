/*
 * Checks only that reprocessing the cost of return invoices, for a newly created company over the
 * last thirty days, ends without an exception.
 */
package com.fenrevio.basementorservice.service.impl.devolucaovendas;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import com.fenrevio.basementor.constants.enums.analisecustoprod.EnumAnaCustoTipoProcDevolucoes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Reprocess the cost of sales-return invoices: the returns of the period are searched for the
 * company; a company without returns has nothing to reprocess.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceProcCustoDevolucaoVendasImplTest {

    @Autowired
    ServiceProcCustoDevolucaoVendasImpl serviceProcCusto;

    @Test
    void periodWithoutReturnsHasNothingToReprocess() {
        // The company is created here, so it has no return invoices.
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade das devolucoes", "RS"));
        // The period starts thirty days before now and ends at the current time.
        Date inicio = ToolDate.nextDays(new Date(), -30);
        // Only the absence of an exception is checked; no result is read.
        assertDoesNotThrow(() -> serviceProcCusto.reprocessarValorCustoNotasDevolucao(inicio, new Date(), empresa,
                EnumAnaCustoTipoProcDevolucoes.NAO_REPROCESSAR));
    }
}
