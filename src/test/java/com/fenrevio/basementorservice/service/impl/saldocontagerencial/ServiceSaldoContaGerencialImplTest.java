/*
 * Posts four entries to one analytic management account under a fresh synthetic code. It then
 * reads a one-month window twice through findSaldoGerencial: once for the synthetic code with
 * provisioned entries included, and once for the analytic code with them left out. Realized debits
 * and credits, provisioned credits and both balances are checked.
 */
package com.fenrevio.basementorservice.service.impl.saldocontagerencial;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.impl.SaldoContaGerencial;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Management balances: the realized and provisioned debits and credits of SALDO_CTB_GERENCIAL
 * read through ServiceSaldoContaGerencialImpl, a synthetic account summing its sub-account.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSaldoContaGerencialImplTest {

    @Autowired
    ServiceSaldoContaGerencialImpl serviceSaldoContaGerencial;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void realizedAndProvisionedEntriesAreSummedApart() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        // grupo has four characters: a 9, a digit from 1 to 9 and two digits from 01 to 99, for
        // example "9305". The synthetic code is grupo plus eleven zeros, and the analytic code is
        // grupo plus "01" and nine zeros.
        String grupo = "9" + (1 + System.nanoTime() % 9) + String.format("%02d", 1 + System.nanoTime() % 99);
        PlanoContaGerencial sintetica = conta(grupo + "00000000000");
        PlanoContaGerencial analitica = conta(grupo + "01000000000");
        // debCred 0 goes to the debit total and 1 to the credit total, and provRealizado 1 marks
        // the 50 as provisioned. The 999 entry falls after the window and must not count.
        fx.save(sintetica, analitica,
                lancamento(empresa, analitica, (short) 0, (short) 0, 100, dia(2024, 5, 2)),
                lancamento(empresa, analitica, (short) 1, (short) 0, 30, dia(2024, 5, 3)),
                lancamento(empresa, analitica, (short) 1, (short) 1, 50, dia(2024, 5, 4)),
                lancamento(empresa, analitica, (short) 0, (short) 0, 999, dia(2024, 6, 1)));

        List<SaldoContaGerencial> saldos = serviceSaldoContaGerencial.findSaldoGerencial(dia(2024, 5, 1), dia(2024, 5, 31),
                grupo + "00000000000", grupo + "00000000000", empresa.getIdentificador(), empresa.getIdentificador(),
                (short) 0, (short) 1, EnumTipoLancamentoCTBGerencial.COMPETENCIA, (short) 1);
        // The range covers only the synthetic code, yet its row carries the sub-account's sums.
        assertEquals(1, saldos.size());
        SaldoContaGerencial s = saldos.get(0);
        assertEquals(100d, s.getValorDebito(), 1e-9);
        assertEquals(30d, s.getValorCredito(), 1e-9);
        assertEquals(50d, s.getValorCreditoProv(), 1e-9);
        // The current balance is realized credit minus realized debit, 30 - 100 = -70. The
        // provisioned balance holds only the 50 credit, kept apart from it.
        assertEquals(-70d, s.getSaldoAtual(), 1e-9);
        assertEquals(50d, s.getSaldoAtualProv(), 1e-9);
        // Realized entries only.
        SaldoContaGerencial realizado = serviceSaldoContaGerencial.findSaldoGerencial(dia(2024, 5, 1), dia(2024, 5, 31),
                grupo + "01000000000", grupo + "01000000000", empresa.getIdentificador(), empresa.getIdentificador(),
                (short) 0, (short) 0, EnumTipoLancamentoCTBGerencial.COMPETENCIA, (short) 1).get(0);
        // With 0 as the argument two places before COMPETENCIA, the provisioned credit drops to 0
        // and the realized balance stays at -70.
        assertEquals(0d, realizado.getValorCreditoProv(), 1e-9);
        assertEquals(-70d, realizado.getSaldoAtual(), 1e-9);
    }

    private static PlanoContaGerencial conta(String codigo) {
        PlanoContaGerencial p = new PlanoContaGerencial();
        p.setCodigo(codigo);
        p.setDescricao("Gerencial " + codigo);
        return p;
    }

    /**
     * dataCadastro and dataPrevista both get the entry date, so either date places the entry in
     * the same window. tipoLancamento is fixed at 0.
     */
    private static LancamentoCtbGerencial lancamento(Empresa empresa, PlanoContaGerencial conta, short debCred, short provisao, double valor, Date data) {
        LancamentoCtbGerencial l = new LancamentoCtbGerencial();
        l.setEmpresa(empresa);
        l.setPlanoContaGerencial(conta);
        l.setDebCred(debCred);
        l.setProvRealizado(provisao);
        l.setTipoLancamento((short) 0);
        l.setValor(valor);
        l.setDataCadastro(data);
        l.setDataPrevista(data);
        l.setHistorico("Teste");
        return l;
    }
}
