/*
 * Saves two accounts of one company, with two movements on the first, one on the second and an 80
 * transfer from the second into the first. It reads the first account's balance for days 11 to 15
 * by issue date and by compensation date, and the second account's balance by issue date. Last, it
 * creates and rereads a movement block for the first account.
 */
package com.fenrevio.basementorservice.service.impl.saldocontavalores;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.BloqueioMovimentoBancario;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementor.model.vo.TransferenciaContaValor;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.service.impl.bloqueiomovimentobancario.ServiceBloqueioMovimentoBancarioImpl;
import com.fenrevio.basementor.model.impl.SaldoContaValores;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Bank movements and value accounts: an account's balance over a period counts its movements
 * by launch date (issue) or by compensation date, from the balance before the period, with the
 * transfers between accounts apart (in for the destination, out for the origin); a block of the
 * account's movements is stored for the company of its agency.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSaldoContaValoresImplTest {

    @Autowired
    ServiceSaldoContaValoresImpl serviceSaldo;

    @Autowired
    ServiceBloqueioMovimentoBancarioImpl serviceBloqueio;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Midnight, in the system time zone, of the given day of one fixed month, so the test's dates
     * differ only by day.
     */
    private static Date dia(int d) {
        return Date.from(LocalDate.of(2025, 1, d).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * These movements carry no company. In the balances below, debCred 1 adds and 0 subtracts.
     */
    private static MovimentoBancario movimento(ContaValores conta, int lancamento, int compensacao, double valor, short debCred) {
        MovimentoBancario m = new MovimentoBancario();
        m.setContaValor(conta);
        m.setDataLancamento(dia(lancamento));
        m.setDataCompensacao(dia(compensacao));
        m.setValor(valor);
        m.setDebCred(debCred);
        return m;
    }

    @Test
    void balanceByIssueAndByCompensationDate() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", fx.cidade("GO")));
        ContaValores conta = fx.contaValor(empresa, "237", "0102", fx.unico());
        ContaValores outra = fx.contaValor(empresa, "237", "0102", fx.unico());
        TransferenciaContaValor transferencia = new TransferenciaContaValor();
        transferencia.setContaOrigem(outra);
        transferencia.setContaDestino(conta);
        transferencia.setDataTransferencia(dia(14));
        transferencia.setValor(80.0);
        // The first account gets 500 in on day 5 and 120 out launched on day 10 but compensated on
        // day 12. The second account gets 999 in on day 12.
        fx.save(movimento(conta, 5, 5, 500.0, (short) 1), movimento(conta, 10, 12, 120.0, (short) 0),
                transferencia, movimento(outra, 12, 12, 999.0, (short) 1));

        SaldoContaValores emissao = serviceSaldo.findSaldoEmissao(dia(11), dia(15), conta);
        // By issue date both movements come before day 11, so the balance before the period is 500
        // - 120 = 380. Only the 80 transfer falls inside the period, giving 380 + 80 = 460.
        assertEquals(380.0, emissao.getValorSaldoAnterior(), 0.001);
        assertEquals(80.0, emissao.getValorCreditoTransf(), 0.001);
        assertEquals(0.0, emissao.getValorDebitoMov(), 0.001);
        assertEquals(460.0, emissao.getValor(), 0.001);

        SaldoContaValores compensacao = serviceSaldo.findSaldoCompensacao(dia(11), dia(15), conta);
        // By compensation date the 120 falls on day 12, inside the period. The balance before is
        // 500, and the result is 500 - 120 + 80 = 460.
        assertEquals(500.0, compensacao.getValorSaldoAnterior(), 0.001);
        assertEquals(120.0, compensacao.getValorDebitoMov(), 0.001);
        assertEquals(460.0, compensacao.getValor(), 0.001);

        SaldoContaValores origem = serviceSaldo.findSaldoEmissao(dia(11), dia(15), outra);
        // The origin account sees the transfer as a debit: 999 in within the period minus 80 out
        // gives 919.
        assertEquals(80.0, origem.getValorDebitoTransf(), 0.001);
        assertEquals(919.0, origem.getValor(), 0.001);

        // Blocks days 1 to 31. Only the account is passed, yet the stored block is expected to
        // carry the account's company.
        BloqueioMovimentoBancario bloqueio = serviceBloqueio.criarBloqueio(conta, dia(1), dia(31));
        BloqueioMovimentoBancario lido = serviceBloqueio.get(bloqueio.getIdentificador());
        assertEquals(empresa.getIdentificador(), lido.getEmpresa().getIdentificador());
        assertEquals(dia(31), new Date(lido.getDataFinal().getTime()));
    }
}
