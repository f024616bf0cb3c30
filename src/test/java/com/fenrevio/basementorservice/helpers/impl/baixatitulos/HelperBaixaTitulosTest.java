/*
 * Drives the settlement helper, a shared Spring bean, through build followed by calcValores or
 * updateContaBaixa. Every title is worth 1000, falls due on the tenth of month 6, and carries 2 %
 * monthly interest, a 2 % fine and a 3 % monthly discount. The person has five days of interest
 * grace and none for the fine. Expected values are worked from those figures for a late, a
 * grace-period and an early settlement. One test builds a second settlement on another thread
 * before calculating, so the state that build sets must belong to the calling thread.
 */
package com.fenrevio.basementorservice.helpers.impl.baixatitulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PessoaDadosFinanceiros;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Settle titles: a settlement's interest (monthly rate over a 30-day month, after the
 * person's grace days), fine (flat, once past its grace) and early-payment discount (monthly rate
 * pro rata of the days left) on the settlement date; a discount typed on the settlement is kept.
 * The settlement's accounts follow the title's direction, the management discount account too.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperBaixaTitulosTest {

    @Autowired
    HelperBaixaTitulos helperBaixaTitulos;

    private static Date dia(int mes, int dia) {
        // Midnight in the system zone for both due and settlement dates keeps day differences
        // whole.
        return Date.from(LocalDate.of(2025, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * The typed discount is set before any calculation, so a nonzero value shows whether
     * calcValores keeps it.
     */
    private static BaixaTitulo baixa(double descontoInformado) {
        PessoaDadosFinanceiros financeiro = new PessoaDadosFinanceiros();
        financeiro.setDiasCarenciaJuros(5);
        financeiro.setDiasCarenciaMulta(0);
        Pessoa cliente = new Pessoa();
        cliente.setPessoaDadosFinanceiros(financeiro);
        Titulo t = new Titulo();
        t.setPessoa(cliente);
        t.setValorSaldo(1000.0);
        t.setDataVencimento(dia(6, 10));
        t.setPercJurosMes(2.0);
        t.setPercMulta(2.0);
        t.setPercDescontoMes(3.0);
        BaixaTitulo b = new BaixaTitulo();
        b.setTitulo(t);
        b.setVrDesconto(descontoInformado);
        return b;
    }

    @Test
    void interestFineAndDiscountOnTheSettlementDate() {
        BaixaTitulo atrasada = baixa(0.0);
        helperBaixaTitulos.build(atrasada).calcValores(dia(6, 25));
        // Fifteen days late less five grace days leaves 10 days at 2 %/30 a day on 1000, about
        // 0.6667 a day, giving 6.67. The fine is 2 % of 1000, which is 20.
        assertEquals(6.67, atrasada.getVrJuros(), 0.001);
        assertEquals(20.0, atrasada.getVrMulta(), 0.001);
        assertEquals(0.0, atrasada.getVrDesconto(), 0.001);

        BaixaTitulo naCarencia = baixa(0.0);
        helperBaixaTitulos.build(naCarencia).calcValores(dia(6, 14));
        // Four days late is inside the five-day interest grace, so there is no interest, while the
        // fine's zero grace still charges 20.
        assertEquals(0.0, naCarencia.getVrJuros(), 0.001);
        assertEquals(20.0, naCarencia.getVrMulta(), 0.001);

        BaixaTitulo antecipada = baixa(0.0);
        helperBaixaTitulos.build(antecipada).calcValores(dia(5, 31));
        assertEquals(0.0, antecipada.getVrJuros(), 0.001);
        assertEquals(0.0, antecipada.getVrMulta(), 0.001);
        // Ten days early at 3 %/30 a day on 1000 gives 1.00 a day, 10.00 in all.
        assertEquals(10.0, antecipada.getVrDesconto(), 0.001);

        BaixaTitulo comDesconto = baixa(4.5);
        helperBaixaTitulos.build(comDesconto).calcValores(dia(5, 31));
        // With 4.5 typed on the settlement, the computed 10.00 is not applied.
        assertEquals(4.5, comDesconto.getVrDesconto(), 0.001);
    }

    @Test
    void aBuildInAnotherThreadDoesNotReplaceTheSettlementBeingCalculated() throws Exception {
        BaixaTitulo minha = baixa(0.0);
        BaixaTitulo outra = baixa(0.0);
        helperBaixaTitulos.build(minha);
        Thread outroPedido = new Thread(() -> helperBaixaTitulos.build(outra));
        outroPedido.start();
        outroPedido.join();
        // calcValores is called on the helper itself, not on the builder that build returned, so
        // it must act on the settlement this thread built. The interest and fine match the late
        // case above.
        helperBaixaTitulos.calcValores(dia(6, 25));
        assertEquals(6.67, minha.getVrJuros(), 0.001);
        assertEquals(20.0, minha.getVrMulta(), 0.001);
        // outra was only built on the other thread and never calculated, so its interest stays 0.
        assertEquals(0.0, outra.getVrJuros(), 0.001);
    }

    @Test
    void managementDiscountAccountOfTheTitlesDirection() {
        PlanoContaGerencial descontoRecebimento = new PlanoContaGerencial();
        PlanoContaGerencial descontoPagamento = new PlanoContaGerencial();
        OpcoesContabeisBaixaTitulos opcoes = new OpcoesContabeisBaixaTitulos();
        opcoes.setPlanoContaDesc1Gerencial(descontoRecebimento);
        opcoes.setPlanoContaDesc2Gerencial(descontoPagamento);
        BaixaTitulo receber = baixa(0.0);
        // pagRec 1 is expected to select the first management discount account, and pagRec 0 the
        // second.
        receber.getTitulo().setPagRec((short) 1);
        BaixaTitulo pagar = baixa(0.0);
        pagar.getTitulo().setPagRec((short) 0);

        helperBaixaTitulos.build(receber).updateContaBaixa(opcoes, null);
        helperBaixaTitulos.build(pagar).updateContaBaixa(opcoes, null);

        assertSame(descontoRecebimento, receber.getContasBaixa().getPlanoContaGerencialDesc());
        assertSame(descontoPagamento, pagar.getContasBaixa().getPlanoContaGerencialDesc());
    }
}
