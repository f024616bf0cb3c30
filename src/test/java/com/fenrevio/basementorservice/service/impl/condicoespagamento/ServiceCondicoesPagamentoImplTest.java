/*
 * Integration tests of the payment terms service and the discount coupon service in the Spring
 * context, with names and serials kept distinct by DadosTeste.unico. mutante builds a fixed mutant
 * term with two installments at 30 and 60 days, no down payment, active for both entry and exit.
 * Only the maximum of average days changes between the accepted term and the refused one.
 */
package com.fenrevio.basementorservice.service.impl.condicoespagamento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CupomDesconto;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.service.impl.cupomdesconto.ServiceCupomDescontoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Master-data CRUD for sales: payment terms (the fixed mutant term checked against its maximum
 * average days on save, the list of active terms for sales) and the open discount coupons of a
 * person.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCondicoesPagamentoImplTest {

    @Autowired
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;

    @Autowired
    ServiceCupomDescontoImpl serviceCupomDesconto;

    @Test
    void paymentTermsAreCheckedOnSaveAndListedForSales() {
        // 30 and 60 days average 45
        CondicoesPagamento aceita = serviceCondicoesPagamento.saveOrUpdate(mutante("Aceita " + DadosTeste.unico(6), 40));
        // The only difference from the accepted term is a maximum of 50 instead of 40, so that
        // value alone decides the refusal with code E.ERP.0104.001.
        assertEquals("E.ERP.0104.001", assertThrows(ExceptionRuntimeBase.class,
                () -> serviceCondicoesPagamento.saveOrUpdate(mutante("Recusada " + DadosTeste.unico(6), 50))).getErrorCode());

        assertTrue(serviceCondicoesPagamento.getCondicoesPagamentoSaida().stream().anyMatch(c -> c.getIdentificador().equals(aceita.getIdentificador())));
        assertTrue(serviceCondicoesPagamento.getCondicoesPagamentoMutante().stream().anyMatch(c -> c.getIdentificador().equals(aceita.getIdentificador())));
        // The term is read back with get and saved with ativo 0. After that it must no longer
        // appear among the exit terms.
        CondicoesPagamento inativa = serviceCondicoesPagamento.get(aceita.getIdentificador());
        inativa.setAtivo((short) 0);
        serviceCondicoesPagamento.saveOrUpdate(inativa);
        assertFalse(serviceCondicoesPagamento.getCondicoesPagamentoSaida().stream().anyMatch(c -> c.getIdentificador().equals(aceita.getIdentificador())));

        Pessoa pessoa = DadosTeste.pessoa("Pessoa com cupom", DadosTeste.cidade("Cidade do cupom", "RS"));
        // Of the person's two coupons only the one with status 0 counts as open, so the open list
        // has exactly one entry.
        CupomDesconto aberto = cupom(pessoa, (short) 0);
        cupom(pessoa, (short) 1);
        assertEquals(1, serviceCupomDesconto.getCuponsAbertosPessoa(pessoa.getIdentificador()).size());
        // The serial lookup must find the open coupon by the unique serial set in cupom.
        assertEquals(aberto.getIdentificador(), serviceCupomDesconto.getCupomBySerialForSinc(aberto.getSerialForSinc()).getIdentificador());
    }

    private CupomDesconto cupom(Pessoa pessoa, short status) {
        CupomDesconto c = new CupomDesconto();
        c.setPessoa(pessoa);
        c.setStatus(status);
        // A 12-character unique suffix keeps serials from colliding across runs.
        c.setSerialForSinc("CUPOM-" + DadosTeste.unico(12));
        return serviceCupomDesconto.saveOrUpdate(c);
    }

    /**
     * Builds an unsaved term. Saving it through the service triggers the average-days check
     * against maximo.
     */
    private static CondicoesPagamento mutante(String nome, int maximo) {
        CondicoesPagamento c = new CondicoesPagamento();
        c.setNome(nome);
        c.setAtivo((short) 1);
        c.setTipoCondSaida((short) 1);
        c.setTipoCondEntrada((short) 1);
        c.setCondMutante((short) 1);
        c.setMutanteFixa((short) 1);
        c.setParcelasMutante("30;60;");
        c.setNrMaximoDiasMedios(maximo);
        c.setNumeroParcelas(2);
        c.setEntrada(0);
        return c;
    }
}
