/*
 * Runs salvarSaldosAtuais on a 2023 closing with two items for the same account, one tied to a
 * result center and one with none, and checks each item's yearly debit afterwards. Two entries on
 * 10 June 2023 debit the account: 100 under the center and 30 without one. So the item with the
 * center must hold 100, and the item without must hold all 130. The item without a center is added
 * after the one with it, the order the test name pins down.
 */
package com.fenrevio.basementorservice.service.impl.encerramentocontabil;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EncerramentoContabil;
import com.fenrevio.basementor.model.vo.EncerramentoContabilItem;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.SaldoContaAno;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Year-end accounting closing: the yearly balances that each closing item keeps after the
 * closing.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEncerramentoContabilImplTest {

    @Autowired
    ServiceEncerramentoContabilImpl serviceEncerramento;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void anItemWithoutResultCenterAfterOneWithACenterKeepsTheGroupBalances() {
        // DbObjFixtures saves the objects and reads them back through its own session and
        // transactions, apart from the service.
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        CentroResultadoContFin centro = new CentroResultadoContFin();
        centro.setDescricao("CENTRO " + DbObjFixtures.unico());
        centro.setEmpresa(empresa);
        centro.setDataCadastro(new Date());
        PlanoConta conta = new PlanoConta();
        // The account code takes nanoTime % 10000 padded to four digits, so 42 gives "6" + "0042"
        // + "0001" = "600420001".
        conta.setCodigo("6" + String.format("%04d", System.nanoTime() % 10000) + "0001");
        conta.setDescricao("Conta " + conta.getCodigo());
        conta.setMarca(1);
        conta.setDataCadastro(new Date());
        LoteContabil lote = new LoteContabil();
        lote.setEmpresa(empresa);
        lote.setGrupoEmpresa(empresa.getGrupoEmpresa());
        lote.setOrigem((short) 1);
        lote.setDataLote(dia(2023, 6, 10));
        lote.setDataCadastro(new Date());
        Lancamento doCentro = lancamento(empresa, lote, conta, 100);
        doCentro.setCentroResultadoContFin(centro);
        // Center, account and lot are listed ahead of the two entries that refer to them.
        fx.save(centro, conta, lote, doCentro, lancamento(empresa, lote, conta, 30));

        EncerramentoContabil enc = new EncerramentoContabil();
        enc.setAno(2023);
        enc.setDataInicial(dia(2023, 1, 1));
        enc.setDataFinal(dia(2023, 12, 31));
        enc.setEmpresa(empresa);
        enc.setGrupoEmpresa(empresa.getGrupoEmpresa());
        EncerramentoContabilItem comCentro = item(enc, empresa, centro, conta);
        EncerramentoContabilItem semCentro = item(enc, empresa, null, conta);
        // Only enc is passed to save; its items and their balances are reachable through the lists
        // that item fills.
        fx.save(enc);

        serviceEncerramento.salvarSaldosAtuais(enc);
        // Reloads both items in a new transaction and reads balance 0, the single SaldoContaAno
        // that item added to each.
        double[] debitos = fx.tx(() -> new double[]{
                fx.session().get(EncerramentoContabilItem.class, comCentro.getIdentificador()).getSaldoContasAno().get(0).getValorDebito(),
                fx.session().get(EncerramentoContabilItem.class, semCentro.getIdentificador()).getSaldoContasAno().get(0).getValorDebito()});
        assertEquals(100d, debitos[0], 1e-9);
        assertEquals(130d, debitos[1], 1e-9);
    }

    /**
     * Adds to enc's list one item with one yearly balance for the account, dated on the closing's
     * final day, and links each child to its parent on both sides.
     */
    private static EncerramentoContabilItem item(EncerramentoContabil enc, Empresa empresa, CentroResultadoContFin centro, PlanoConta conta) {
        EncerramentoContabilItem i = new EncerramentoContabilItem();
        i.setEncerramentoContabil(enc);
        i.setEmpresa(empresa);
        i.setCentroResultadoContFin(centro);
        SaldoContaAno s = new SaldoContaAno();
        s.setAno(enc.getAno());
        s.setDataBase(enc.getDataFinal());
        s.setConta(conta);
        s.setGrupoEmpresa(empresa.getGrupoEmpresa());
        s.setEncerramentoContabilItem(i);
        i.getSaldoContasAno().add(s);
        enc.getItensEncerramentoContabil().add(i);
        return i;
    }

    /**
     * Builds a debit-only entry in the lot on 10 June 2023, inside the closing period; no credit
     * account is set.
     */
    private static Lancamento lancamento(Empresa empresa, LoteContabil lote, PlanoConta debito, double valor) {
        Lancamento l = new Lancamento();
        l.setEmpresa(empresa);
        l.setGrupoEmpresa(empresa.getGrupoEmpresa());
        l.setLoteContabil(lote);
        l.setPlanoContaDeb(debito);
        l.setValor(valor);
        l.setDataLancamento(dia(2023, 6, 10));
        l.setDataCadastro(new Date());
        l.setHistorico("Teste");
        return l;
    }
}
