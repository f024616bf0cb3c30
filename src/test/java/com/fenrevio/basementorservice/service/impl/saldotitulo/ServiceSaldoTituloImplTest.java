/*
 * Integration test for title balances. The first test saves three titles for one customer: a
 * receivable of 100 due in the past, a receivable of 50 due far in the future, and a payable of
 * 70. It adds one settlement of 30 on the overdue receivable and checks the debt balance before
 * and after the settlement date, the overdue balance (100 - 30 = 70), the amount to come due and
 * the open-balance record. It then saves an advance title with a partial use and reads what
 * remains through the DAO inside a fixture transaction. The second test checks that a page of open
 * balances respects its row limit; titulo builds the unsaved titles both tests use.
 */
package com.fenrevio.basementorservice.service.impl.saldotitulo;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPagRec;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPessoaGrupoPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.impl.SaldoFinanceiroPessoa;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.BaixaTituloAntecipado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorservice.dao.impl.DaoSaldoTitulosImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Customer financial statistics: the open and overdue balances of a person that
 * ServiceSaldoTituloImpl sums from PROC_SALDO_TITULOS, and the advance balance of a title read
 * through SALDO_TITULOS_PROC.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSaldoTituloImplTest {

    /**
     * Shorthand for the receivables side and for per-person grouping, which most queries here
     * take.
     */
    private static final EnumConstSaldoTitPagRec RECEBER = EnumConstSaldoTitPagRec.TIPO_TITULO_REC;
    private static final EnumConstSaldoTitPessoaGrupoPessoa PESSOA = EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA;

    @Autowired
    ServiceSaldoTituloImpl serviceSaldoTitulo;

    @Autowired
    DaoSaldoTitulosImpl daoSaldoTitulos;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void balancesAreTitleValuesLessSettlementsUpToTheDate() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        Pessoa cliente = fx.pessoa("Cliente");
        // Receivables use pagRec 1 and payables 0, as the 150 and 70 results show.
        Titulo vencido = titulo(empresa, cliente, (short) 1, 100, dia(2024, 1, 31));
        // Due in 2099, so it stays not yet due whenever the test runs.
        Titulo aVencer = titulo(empresa, cliente, (short) 1, 50, dia(2099, 12, 31));
        Titulo aPagar = titulo(empresa, cliente, (short) 0, 70, dia(2024, 1, 31));
        GrupoDeBaixa grupo = new GrupoDeBaixa();
        grupo.setEmpresa(empresa);
        // Settlement group for receivables, liquidated on 5 February, which falls between the 1
        // February and 1 March query dates.
        grupo.setPagRec((short) 1);
        grupo.setDataLiquidacao(dia(2024, 2, 5));
        GrupoDeBaixaFormas forma = new GrupoDeBaixaFormas();
        forma.setGrupoDeBaixa(grupo);
        forma.setFormaPagamento((short) 1);
        BaixaTitulo baixa = new BaixaTitulo();
        baixa.setTitulo(vencido);
        baixa.setGrupoDeBaixaFormas(forma);
        // Settles 30 of principal with 2 of interest; the balance falls by 30 only: 100 - 30 + 50
        // = 120.
        baixa.setValor(30d);
        baixa.setVrJuros(2d);
        fx.save(vencido, aVencer, aPagar, grupo, forma, baixa);

        long id = cliente.getIdentificador();
        // Receivables open on 01/03/2024: 100 - 30 + 50; before the settlement the full 150.
        assertEquals(120d, serviceSaldoTitulo.getSaldoDevedorPessoa(id, RECEBER, PESSOA, dia(2024, 3, 1)), 1e-9);
        // On 1 February the settlement of 5 February has not happened yet, so both receivables are
        // open in full: 100 + 50.
        assertEquals(150d, serviceSaldoTitulo.getSaldoDevedorPessoa(id, RECEBER, PESSOA, dia(2024, 2, 1)), 1e-9);
        // Payables are apart.
        assertEquals(70d, serviceSaldoTitulo.getSaldoDevedorPessoa(id, EnumConstSaldoTitPagRec.TIPO_TITULO_PAG, PESSOA, dia(2024, 3, 1)), 1e-9);
        // Only the title due in the past is overdue today.
        assertEquals(70d, serviceSaldoTitulo.getSaldoVencidoPessoa(id, RECEBER, PESSOA, new Date()), 1e-9);
        // Only the title due in the future is still to come due.
        assertEquals(50d, serviceSaldoTitulo.getSaldoTitulosAVencer(id, RECEBER, PESSOA, new Date()), 1e-9);
        // The open-balance record for the person at 1 March carries the same 120; every optional
        // filter is left null.
        SaldoFinanceiroPessoa saldo = serviceSaldoTitulo.getSaldoAbertoPessoa(dia(2024, 3, 1), null, id, null, null, null, null,
                null, null, null, RECEBER, PESSOA);
        assertEquals(120d, saldo.getValorSaldo(), 1e-9);
        // The record is identified by the person whose titles were summed.
        assertEquals(id, saldo.getIdPessoa());

        // An advance title keeps what its advance settlements did not use.
        Titulo antecipado = titulo(empresa, cliente, (short) 0, 500, dia(2024, 1, 31));
        // The helper always sets the title as not an advance, so the flag is changed here before
        // saving.
        antecipado.setAntecipado((short) 1);
        BaixaTituloAntecipado usado = new BaixaTituloAntecipado();
        usado.setTitulo(antecipado);
        usado.setValor(200d);
        // 200 of the 500 advance is used on 1 February, leaving 500 - 200 = 300.
        usado.setDataBaixa(dia(2024, 2, 1));
        fx.save(antecipado, usado);
        // The DAO is called inside fx.tx so it runs in a transaction; it is keyed by person,
        // title, company and the company's group.
        Double resto = fx.tx(() -> daoSaldoTitulos.getSaldoTituloAntecipado((short) 0, (short) 0, id, antecipado.getIdentificador(),
                empresa.getIdentificador(), empresa.getGrupoEmpresa().getIdentificador()));
        assertEquals(300d, resto, 1e-9);
    }

    @Test
    void theFirstPageOfOpenBalancesHoldsNoMoreRowsThanItsLimit() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        Pessoa primeiro = fx.pessoa("Primeiro");
        Pessoa segundo = fx.pessoa("Segundo");
        fx.save(titulo(empresa, primeiro, (short) 1, 100, dia(2099, 12, 31)), titulo(empresa, segundo, (short) 1, 40, dia(2099, 12, 31)));

        // The id range runs from the smaller to the larger identifier, so it covers both persons
        // whatever order they were created in.
        Long idIn = Math.min(primeiro.getIdentificador(), segundo.getIdentificador());
        Long idFim = Math.max(primeiro.getIdentificador(), segundo.getIdentificador());
        // Offset 0 with a limit of 1 is the first page: one person of the two.
        List<SaldoFinanceiroPessoa> pagina = serviceSaldoTitulo.getSaldoAbertoPessoas(dia(2024, 3, 1), null, idIn, idFim, null, null, null, null,
                null, null, null, RECEBER, 0, 1, PESSOA);
        // Both persons have open receivables, yet the limit of 1 returns a single row.
        assertEquals(1, pagina.size());
    }

    /**
     * Builds an unsaved realized title that is not an advance, issued on 1 January 2024, with its
     * balance equal to its value; callers save it with fx.save.
     */
    private static Titulo titulo(Empresa empresa, Pessoa pessoa, short pagRec, double valor, Date vencimento) {
        Titulo t = new Titulo();
        t.setEmpresa(empresa);
        t.setPessoa(pessoa);
        t.setPagRec(pagRec);
        t.setProvisao(EnumConstTituloProvReal.REALIZADO.getValue());
        t.setAntecipado((short) 0);
        t.setValor(valor);
        t.setValorSaldo(valor);
        t.setDataEmissao(dia(2024, 1, 1));
        t.setDataCadastro(new Date());
        t.setDataVencimento(vencimento);
        return t;
    }
}
