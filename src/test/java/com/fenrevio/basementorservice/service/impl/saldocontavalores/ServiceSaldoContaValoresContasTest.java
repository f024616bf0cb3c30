/*
 * Saves two value accounts of one agency, with a deposit and a payment on the first and a transfer
 * with its linked entry movement on the second. It then reads three results: the per-account
 * balances of findSaldoContasValores for both accounts, the first account's day-by-day issue
 * balance and its day-by-day compensation balance from ServiceAgenciaValoresImpl.
 */
package com.fenrevio.basementorservice.service.impl.saldocontavalores;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.contavalor.EnumConstContaValorTpSaldo;
import com.fenrevio.basementor.model.impl.SaldoContaValores;
import com.fenrevio.basementor.model.vo.AgenciaValores;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementor.model.vo.TransferenciaContaValor;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorservice.service.impl.agenciavalores.ServiceAgenciaValoresImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.agenciavalores.web.DTOSaldoContaValores;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Value account balances: one balance per account from PROC_SALDO_CONTA_VALOR_2022 read through
 * ServiceSaldoContaValoresImpl, and the daily balance series of SALDO_BANCO_EMISSAO and
 * SALDO_BANCO_COMPENSACAO read through ServiceAgenciaValoresImpl.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSaldoContaValoresContasTest {

    @Autowired
    ServiceSaldoContaValoresImpl serviceSaldoContaValores;

    @Autowired
    ServiceAgenciaValoresImpl serviceAgenciaValores;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void balancesPerAccountAndDailySeries() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        AgenciaValores agencia = new AgenciaValores();
        agencia.setEmpresa(empresa);
        agencia.setPessoa(fx.pessoa("Banco"));
        agencia.setNrAgencia("1234");
        ContaValores contaA = conta(agencia, "A");
        ContaValores contaB = conta(agencia, "B");
        // In these balances debCred 1 adds and 0 subtracts. The 1000 deposit compensates two days
        // after its launch, and the 200 payment has no compensation date.
        MovimentoBancario deposito = movimento(empresa, contaA, (short) 1, 1000, dia(2024, 4, 1), dia(2024, 4, 3));
        MovimentoBancario pagamento = movimento(empresa, contaA, (short) 0, 200, dia(2024, 4, 5), null);
        // The transfer takes 300 out of A by itself; no movement is saved on A for it.
        TransferenciaContaValor transf = new TransferenciaContaValor();
        transf.setEmpresa(empresa);
        transf.setContaOrigem(contaA);
        transf.setContaDestino(contaB);
        transf.setValor(300d);
        transf.setDataTransferencia(dia(2024, 4, 6));
        // The transfer's own movement on the destination is counted once, as a transfer.
        MovimentoBancario entradaTransf = movimento(empresa, contaB, (short) 1, 300, dia(2024, 4, 6), dia(2024, 4, 6));
        entradaTransf.setTransferenciaValor(transf);
        fx.save(agencia, contaA, contaB, deposito, pagamento, transf, entradaTransf);

        // One row per account, the transfer entering the second one.
        List<SaldoContaValores> porConta = serviceSaldoContaValores.findSaldoContasValores(dia(2024, 4, 1), dia(2024, 4, 10),
                contaA.getIdentificador(), contaB.getIdentificador(), null, null, null, null, null, null,
                EnumConstContaValorTpSaldo.EMISSAO, (short) 1, null);
        // A ends at 1000 - 200 - 300 = 500. B ends at 300, all of it as transfer credit; its
        // movement credit of 0 shows the linked movement is not counted again.
        assertEquals(2, porConta.size());
        assertEquals(500d, porConta.get(0).getValor(), 1e-9);
        assertEquals(300d, porConta.get(1).getValor(), 1e-9);
        assertEquals(300d, porConta.get(1).getValorCreditoTransf(), 1e-9);
        assertEquals(0d, porConta.get(1).getValorCreditoMov(), 1e-9);

        List<DTOSaldoContaValores> diario = serviceAgenciaValores.findSaldoEmissao(dia(2024, 4, 4), dia(2024, 4, 6), contaA);
        // One row per day of the three-day window, each holding that day's closing balance: 1000
        // after the deposit, 800 after the payment and 500 after the transfer.
        assertEquals(3, diario.size());
        assertEquals(1000d, diario.get(0).getSaldo(), 1e-9);
        assertEquals(800d, diario.get(1).getSaldo(), 1e-9);
        assertEquals(500d, diario.get(2).getSaldo(), 1e-9);
        assertEquals(dia(2024, 4, 6), diario.get(2).getData());
        List<DTOSaldoContaValores> compensado = serviceAgenciaValores.findSaldoCompensacao(dia(2024, 4, 2), dia(2024, 4, 3), contaA);
        // By compensation date the deposit counts only from the day it compensates, so the first
        // day shows 0 and the second shows 1000.
        assertEquals(0d, compensado.get(0).getSaldo(), 1e-9);
        assertEquals(1000d, compensado.get(1).getSaldo(), 1e-9);
    }

    /**
     * Both accounts use number "1" and differ only by the suffix from DbObjFixtures.unico() in
     * their descriptions.
     */
    private static ContaValores conta(AgenciaValores agencia, String nome) {
        ContaValores c = new ContaValores();
        c.setAgenciaValor(agencia);
        c.setDescricao("Conta " + nome + " " + DbObjFixtures.unico());
        c.setNrConta("1");
        c.setGerarLancamentoContabil((short) 0);
        return c;
    }

    /**
     * compensacao may be null, as it is for the payment.
     */
    private static MovimentoBancario movimento(Empresa empresa, ContaValores conta, short debCred, double valor, Date lancamento, Date compensacao) {
        MovimentoBancario m = new MovimentoBancario();
        m.setEmpresa(empresa);
        m.setContaValor(conta);
        m.setDebCred(debCred);
        m.setValor(valor);
        m.setDataCadastro(new Date());
        m.setDataLancamento(lancamento);
        m.setDataCompensacao(compensacao);
        m.setHistorico("Teste");
        return m;
    }
}
