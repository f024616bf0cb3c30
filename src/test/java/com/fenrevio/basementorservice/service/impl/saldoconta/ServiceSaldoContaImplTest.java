/*
 * Holds two database tests. The first posts three entries to a fresh block of account codes, then
 * reads the block's balances for one period and the closing-view balance of one analytic account
 * on the period's last day. The second posts a revenue and an expense, saves an
 * EncerramentoContabil through ServiceEncerramentoContabilImpl, and checks the year-end balances
 * through the private saldo helper. It also checks the lots stored on the closing item. The conta,
 * lote and lancamento helpers only build unsaved entities, and DbObjFixtures.save stores them.
 */
package com.fenrevio.basementorservice.service.impl.saldoconta;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsNivelContaRet;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsOrdenacao;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoRetorno;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EncerramentoContabil;
import com.fenrevio.basementor.model.vo.EncerramentoContabilItem;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NaturezaOperacaPC;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorservice.service.impl.encerramentocontabil.ServiceEncerramentoContabilImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Account balances and year-end closing: the balances of PROC_SALDO_CONTABIL read through
 * ServiceSaldoContaImpl, for analytic accounts and their synthetic parent, in the normal view and
 * in the closing view that leaves the closing entries out; the year-end closing that zeroes the
 * result accounts into the result account and posts the profit to the credit account.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSaldoContaImplTest {

    @Autowired
    ServiceSaldoContaImpl serviceSaldoConta;

    @Autowired
    ServiceEncerramentoContabilImpl serviceEncerramento;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void syntheticAccountsSumTheirSubAccountsAndClosingViewLeavesClosingOut() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        Long grupo = empresa.getGrupoEmpresa().getIdentificador();
        // A code block of its own: 9 + four digits ending in 1..9 (level 4), with two analytic accounts.
        String prefixo = "9" + String.format("%03d", System.nanoTime() % 1000) + (1 + System.nanoTime() % 9);
        // nanoTime is read twice, so the two digit groups come from separate readings. For
        // example, readings of 42 and 7 give prefixo "90427", the synthetic account "9042700000"
        // and the analytic accounts "9042700001" and "9042700002", all inside the queried range
        // prefixo + "00000" to prefixo + "99999".
        PlanoConta sintetica = conta(prefixo + "00000", 0);
        PlanoConta a1 = conta(prefixo + "00001", 1);
        PlanoConta a2 = conta(prefixo + "00002", 1);
        // The same digits behind an 8 (for example "8042700001") put this account outside the
        // queried range. It serves only as the debit side of the closing entry.
        PlanoConta fora = conta("8" + prefixo.substring(1) + "00001", 1);
        // Origin 1 marks the normal lot and origin 24 marks the lot that the closing view is
        // expected to leave out.
        LoteContabil lote = lote(empresa, (short) 1, dia(2024, 1, 10));
        LoteContabil encerramento = lote(empresa, (short) 24, dia(2024, 2, 28));
        // The entries are (debit, credit). a1 is debited 100 before the queried period with no
        // credit side. Within the period, a2 is debited and a1 credited 40. On the period's last
        // day the closing lot debits the outside account and credits a1 60.
        fx.save(sintetica, a1, a2, fora, lote, encerramento,
                lancamento(empresa, lote, a1, null, 100, dia(2024, 1, 10)),
                lancamento(empresa, lote, a2, a1, 40, dia(2024, 2, 10)),
                lancamento(empresa, encerramento, fora, a1, 60, dia(2024, 2, 28)));

        List<SaldoContaContabil> saldos = serviceSaldoConta.findSaldosConta(null, null, prefixo + "00000", prefixo + "99999",
                dia(2024, 2, 1), dia(2024, 2, 28), grupo, EnumConstantsTipoSaldoRetorno.TODOS_SALDOS,
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        // Rows come in numeric order: synthetic, a1, a2. The synthetic row sums its sub-accounts
        // without netting the 40 moved between them: previous 100, debit 40, credit 40 + 60 = 100,
        // current 100 + 40 - 100 = 40.
        assertEquals(3, saldos.size());
        SaldoContaContabil s = saldos.get(0);
        assertEquals(prefixo + "00000", s.getCodigoPlanoConta());
        assertEquals(100d, s.getSaldoAnterior(), 1e-9);
        assertEquals(40d, s.getValorDebito(), 1e-9);
        assertEquals(100d, s.getValorCredito(), 1e-9);
        assertEquals(40d, s.getSaldoAtual(), 1e-9);
        SaldoContaContabil c1 = saldos.get(1);
        // For a1, the previous balance is 100, the credits are 40 + 60 = 100 and the current
        // balance is 0. a2 ends at its 40 debit.
        assertEquals(100d, c1.getSaldoAnterior(), 1e-9);
        assertEquals(100d, c1.getValorCredito(), 1e-9);
        assertEquals(0d, c1.getSaldoAtual(), 1e-9);
        assertEquals(40d, saldos.get(2).getSaldoAtual(), 1e-9);

        // The closing view of the closing day is the balance before the closing entry.
        SaldoContaContabil antes = serviceSaldoConta.findSaldoContaUnicaEncerramento(null, null, prefixo + "00001", dia(2024, 2, 28), grupo,
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
        // 100 debit - 40 credit = 60, which is a1's balance without the 60 credited by the
        // origin-24 lot.
        assertEquals(60d, antes.getSaldoAtual(), 1e-9);
    }

    @Test
    void yearEndClosingZeroesResultAccountsAndPostsTheProfit() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        // Uses a new company with accounting options from DadosEmpresaTeste, rather than the
        // fx.empresa() of the first test.
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        Long grupo = empresa.getGrupoEmpresa().getIdentificador();
        NaturezaOperacaPC resultado = new NaturezaOperacaPC();
        resultado.setCodigo("04");
        NaturezaOperacaPC patrimonial = new NaturezaOperacaPC();
        patrimonial.setCodigo("03");
        String prefixo = "7" + String.format("%04d", System.nanoTime() % 10000);
        PlanoConta receita = conta(prefixo + "0001", 1), despesa = conta(prefixo + "0002", 1), banco = conta(prefixo + "0003", 1);
        PlanoConta apuracao = conta(prefixo + "0004", 1), lucros = conta(prefixo + "0005", 1), prejuizos = conta(prefixo + "0006", 1);
        // Only revenue and expense get the "04" nature, and these are the accounts the closing is
        // expected to zero.
        receita.setNaturezaOperacaoPC(resultado);
        despesa.setNaturezaOperacaoPC(resultado);
        HistoricoPadrao historico = new HistoricoPadrao();
        historico.setDescricao("ENCERRAMENTO");
        LoteContabil lote = lote(empresa, (short) 1, dia(2023, 6, 10));
        // Revenue ends the year with a 1000 credit and expense with a 400 debit, a profit of 600.
        fx.save(resultado, patrimonial, receita, despesa, banco, apuracao, lucros, prejuizos, historico, lote,
                lancamento(empresa, lote, banco, receita, 1000, dia(2023, 6, 10)),
                lancamento(empresa, lote, despesa, banco, 400, dia(2023, 7, 10)));

        EncerramentoContabil enc = new EncerramentoContabil();
        enc.setAno(2023);
        enc.setDataInicial(dia(2023, 1, 1));
        enc.setDataFinal(dia(2023, 12, 31));
        enc.setEmpresa(empresa);
        enc.setGrupoEmpresa(empresa.getGrupoEmpresa());
        enc.setContaResultado(apuracao);
        enc.setContaCredora(lucros);
        enc.setContaDevedora(prejuizos);
        enc.setHistoricoPadrao(historico);
        enc.setHistoricoPadraoLanc(historico);
        // The balances checked next are expected to change as a result of this save; only the
        // returned id is kept, for the reload below.
        Long id = serviceEncerramento.saveOrUpdate(enc).getIdentificador();
        // Revenue and expense are zeroed into the result account, which is zeroed in turn. The
        // profit lands on the credit account as -600, since credits count negative.
        for (PlanoConta c : List.of(receita, despesa, apuracao)) {
            assertEquals(0d, saldo(c, grupo), 1e-9);
        }
        assertEquals(-600d, saldo(lucros, grupo), 1e-9);
        // Reloads inside fx.tx with fx.session(), so the nested items, lots and entries are read
        // in an open session. The lambda's return value is not used.
        fx.tx(() -> {
            EncerramentoContabil salvo = fx.session().get(EncerramentoContabil.class, id);
            assertEquals((short) 1, salvo.getBloquearPeriodo());
            EncerramentoContabilItem item = salvo.getItensEncerramentoContabil().get(0);
            // The result lot holds two entries, one per result account, and the profit lot holds
            // one entry moving the result to the credit account.
            assertEquals(2, item.getLoteLancRes().getLancamentos().size());
            assertEquals(1, item.getLoteLancLucroPrejuizo().getLancamentos().size());
            return null;
        });
    }

    /**
     * Reads the balance for the single last day of the closing year through findSaldoContaUnica,
     * the normal view, so the closing entries are counted.
     */
    private double saldo(PlanoConta conta, Long grupo) {
        return serviceSaldoConta.findSaldoContaUnica(null, null, conta.getCodigo(), dia(2023, 12, 31), dia(2023, 12, 31), grupo,
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL).getSaldoAtual();
    }

    /**
     * marca is 0 for the account the test treats as synthetic and 1 for the analytic ones.
     */
    private static PlanoConta conta(String codigo, int marca) {
        PlanoConta p = new PlanoConta();
        p.setCodigo(codigo);
        p.setDescricao("Conta " + codigo);
        p.setMarca(marca);
        p.setDataCadastro(new Date());
        return p;
    }

    private static LoteContabil lote(Empresa empresa, short origem, Date data) {
        LoteContabil l = new LoteContabil();
        l.setEmpresa(empresa);
        l.setGrupoEmpresa(empresa.getGrupoEmpresa());
        l.setOrigem(origem);
        l.setDataLote(data);
        l.setDataCadastro(new Date());
        return l;
    }

    /**
     * credito may be null, as for the one-sided 100 entry in the first test.
     */
    private static Lancamento lancamento(Empresa empresa, LoteContabil lote, PlanoConta debito, PlanoConta credito, double valor, Date data) {
        Lancamento l = new Lancamento();
        l.setEmpresa(empresa);
        l.setGrupoEmpresa(empresa.getGrupoEmpresa());
        l.setLoteContabil(lote);
        l.setPlanoContaDeb(debito);
        l.setPlanoContaCred(credito);
        l.setValor(valor);
        l.setDataLancamento(data);
        l.setDataCadastro(new Date());
        l.setHistorico("Teste");
        return l;
    }
}
