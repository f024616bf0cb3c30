/*
 * Exercises the travel-advance services against a database reached through the SessionFactory and
 * transaction manager of SpringConfig. Each test builds its entity graph in memory, persists it
 * with FinFixtures, and then calls a service by identifier, so the stored rows, not the in-memory
 * objects, are what the services read. The first test covers the advance total and
 * financial-movement detection. The second covers recalculating a closing and storing an empty
 * expense parametrization. The third saves an accounting integration and reads back the generated
 * entry inside a transaction.
 */
package com.fenrevio.basementorservice.service.impl.adiantamentoviagem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.AdiantamentoViagem;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.DespesaViagem;
import com.fenrevio.basementor.model.vo.DespesasAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.FechamAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.IntegAdiantViagemAdiantViagem;
import com.fenrevio.basementor.model.vo.IntegracaoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParamDespesasAdiantViagemDespesa;
import com.fenrevio.basementor.model.vo.ParametrizacaoDespesasAdiantViagem;
import com.fenrevio.basementor.model.vo.ParametrizacaoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.service.impl.fechamentoadiantamentoviagem.ServiceFechamentoAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.impl.integracaoadiantamentoviagem.ServiceIntegracaoAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaodespesasadiantviagem.ServiceParametrizacaoDespesasAdiantViagemImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.adiantamentoviagem.web.DTOAdiantamentoViagem;
import com.fenrevio.touchvomodel.vo.fechamentoadiantamentoviagem.DTOFechamentoAdiantamentoViagem;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Travel advances: the advance is the sum of the expenses its parametrization foresees; an
 * advance whose payable title was already settled has financial movements, one without a title
 * has none. Recalculating a stored closing sums its expense lines against the advance; an expense
 * parametrization without expenses is stored. The accounting integration of a closing stores,
 * with its item, the batch that debits each parametrized expense against the advance account.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceAdiantamentoViagemImplTest {

    @Autowired
    ServiceAdiantamentoViagemImpl serviceAdiantamento;

    @Autowired
    ServiceFechamentoAdiantamentoViagemImpl serviceFechamento;

    @Autowired
    ServiceParametrizacaoDespesasAdiantViagemImpl serviceParamDespesas;

    @Autowired
    ServiceIntegracaoAdiantamentoViagemImpl serviceIntegracao;

    /**
     * The session factory and transaction manager are handed to each FinFixtures instance, which
     * saves fixtures and runs reads in transactions of its own.
     */
    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Links the expense to the parametrization on both sides (the expense's reference and the
     * parametrization's list) so that saving the parametrization carries its expected values.
     */
    private static DespesasAdiantamentoViagem despesa(ParametrizacaoAdiantamentoViagem p, double valor) {
        DespesasAdiantamentoViagem d = new DespesasAdiantamentoViagem();
        d.setParametrizacaoAdiantamentoViagem(p);
        d.setValorPrevisto(valor);
        p.getDespesas().add(d);
        return d;
    }

    @Test
    void advanceOfTheParametrizedExpensesAndItsMovements() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        ParametrizacaoAdiantamentoViagem parametrizacao = new ParametrizacaoAdiantamentoViagem();
        despesa(parametrizacao, 150.0);
        despesa(parametrizacao, 80.5);
        fx.save(parametrizacao);

        // The total is the sum of the foreseen expense values of the stored parametrization: 150.0
        // + 80.5 = 230.5.
        DTOAdiantamentoViagem dto = serviceAdiantamento.calcularValorAdiantamento(new DTOAdiantamentoViagem(), parametrizacao.getIdentificador());
        assertEquals(230.5, dto.getValorAdiantamento(), 0.001);
        // An identifier of -1 matches no stored parametrization, and the service is expected to
        // raise ExceptionObjNotFound instead of returning a zero total.
        assertThrows(ExceptionObjNotFound.class, () -> serviceAdiantamento.calcularValorAdiantamento(new DTOAdiantamentoViagem(), -1L));

        Cidade cidade = fx.cidade("MG");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa motorista = fx.pessoa("Motorista", "52998224725", cidade);
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        CarteiraCobranca carteira = fx.carteira(empresa, conta, "123456", "17");
        // The fixture builds the title through tituloReceber, and pagRec is then set to 0 before
        // saving, so the stored title carries that flag and not the fixture's.
        Titulo titulo = fx.tituloReceber(empresa, motorista, carteira, 230.5, new Date());
        titulo.setPagRec((short) 0);
        AdiantamentoViagem comTitulo = new AdiantamentoViagem();
        comTitulo.setEmpresa(empresa);
        comTitulo.setPessoa(motorista);
        comTitulo.setParametrizacaoAdiantViagem(parametrizacao);
        comTitulo.setTitulo(titulo);
        AdiantamentoViagem semTitulo = new AdiantamentoViagem();
        semTitulo.setEmpresa(empresa);
        semTitulo.setPessoa(motorista);
        // The title is saved in the same call as the advance that references it. semTitulo has
        // neither a title nor a parametrization.
        fx.save(titulo, comTitulo, semTitulo);

        // Before any settlement the titled advance is expected to report no financial movements.
        // The baixa on the next line creates the movement that flips the result to true.
        assertFalse(serviceAdiantamento.fechamentoPossuiMovFinanceiras(comTitulo.getIdentificador()));
        fx.baixa(titulo, conta, new Date());
        assertTrue(serviceAdiantamento.fechamentoPossuiMovFinanceiras(comTitulo.getIdentificador()));
        // An advance with no title is expected to report no movements at all.
        assertFalse(serviceAdiantamento.fechamentoPossuiMovFinanceiras(semTitulo.getIdentificador()));
    }

    /**
     * Adds one expense line with the given value to a closing, setting the back-reference so the
     * line is stored with its closing.
     */
    private static void linha(FechamentoAdiantamentoViagem f, double valor) {
        FechamAdiantamentoViagem l = new FechamAdiantamentoViagem();
        l.setAdiantamentoViagem(f);
        l.setVrDespesa(valor);
        f.getDespesas().add(l);
    }

    @Test
    void recalculatedClosingSumsItsExpenseLines() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        AdiantamentoViagem adiantamento = new AdiantamentoViagem();
        adiantamento.setValorAdiantamento(300.0);
        FechamentoAdiantamentoViagem fechamento = new FechamentoAdiantamentoViagem();
        fechamento.setAdiantamentoViagem(adiantamento);
        // The stored totals (300 advanced, 0 spent, 300 balance) are left stale on purpose, so the
        // assertions can only pass if recalcularFechamento computes them again from the lines.
        fechamento.setValorAdiantamento(300.0);
        fechamento.setValorDespesas(0.0);
        fechamento.setSaldoAdiantamento(300.0);
        linha(fechamento, 200.0);
        linha(fechamento, 150.5);
        fx.save(adiantamento, fechamento);

        // The closing is read back as a DTO by identifier and that DTO is recalculated.
        DTOFechamentoAdiantamentoViagem dto = serviceFechamento.recalcularFechamento(
                serviceFechamento.getDTO(fechamento.getIdentificador(), DTOFechamentoAdiantamentoViagem.class));

        assertEquals(2, dto.getDespesas().size());
        // Expenses are 200.0 + 150.5 = 350.5, and the balance is the advance minus the expenses:
        // 300.0 − 350.5 = −50.5.
        assertEquals(350.5, dto.getValorDespesas(), 0.001);
        assertEquals(-50.5, dto.getSaldoAdiantamento(), 0.001);

        // A parametrization with an empty expense list is expected to save and to be found again
        // by its new identifier.
        ParametrizacaoDespesasAdiantViagem semDespesas = serviceParamDespesas.saveOrUpdate(new ParametrizacaoDespesasAdiantViagem());
        assertNotNull(serviceParamDespesas.get(semDespesas.getIdentificador()));
    }

    /**
     * Creates and saves a plan-of-accounts entry with a unique code and the ANALITICO mark, so it
     * can be the debit or credit account of an accounting entry.
     */
    private PlanoConta conta(FinFixtures fx, String descricao) {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(fx.unico());
        pc.setDescricao(descricao);
        pc.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        fx.save(pc);
        return pc;
    }

    @Test
    void integrationOfAClosingStoresTheBatchOfItsExpenses() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), fx.cidade("PR")));
        // The accounting options of the company name the advances account, which the test expects
        // as the credit side of the generated entry.
        OpcoesContabeis opcoes = DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        PlanoConta adiantamentos = conta(fx, "ADIANTAMENTOS");
        PlanoConta pedagios = conta(fx, "PEDAGIOS");
        opcoes.setPlanoContaAdViagem(adiantamentos);
        EmpresaContabilidade contabilidade = new EmpresaContabilidade();
        contabilidade.setEmpresa(empresa);
        // The company's accounting setup sets gerarLancamentosAdiantamentosViagens to 0 before the
        // integration runs.
        contabilidade.setGerarLancamentosAdiantamentosViagens((short) 0);
        DespesaViagem pedagio = new DespesaViagem();
        pedagio.setDescricao("PEDAGIO");
        ParametrizacaoDespesasAdiantViagem parametrizacao = new ParametrizacaoDespesasAdiantViagem();
        // The expense parametrization maps the PEDAGIO expense to the PEDAGIOS account, and this
        // account is expected as the debit side.
        parametrizacao.setPlanoConta(pedagios);
        ParamDespesasAdiantViagemDespesa ligacao = new ParamDespesasAdiantViagemDespesa();
        ligacao.setDespesaViagem(pedagio);
        ligacao.setParametrizacaoDespesasAdiantViagem(parametrizacao);
        parametrizacao.getDespesas().add(ligacao);
        AdiantamentoViagem adiantamento = new AdiantamentoViagem();
        adiantamento.setEmpresa(empresa);
        FechamentoAdiantamentoViagem fechamento = new FechamentoAdiantamentoViagem();
        fechamento.setAdiantamentoViagem(adiantamento);
        fechamento.setEmpresa(empresa);
        fechamento.setDataFechamento(new Date());
        linha(fechamento, 120.0);
        // The single 120.0 closing line is tied to the same PEDAGIO expense, which links the line
        // to the parametrized account.
        fechamento.getDespesas().get(0).setDespesaViagem(pedagio);
        // Everything the integration reads is stored first, while the integration itself stays
        // unsaved so that serviceIntegracao.saveOrUpdate is the call that builds the batch.
        fx.save(opcoes, contabilidade, pedagio, parametrizacao, adiantamento, fechamento);
        IntegracaoAdiantamentoViagem integracao = new IntegracaoAdiantamentoViagem();
        IntegAdiantViagemAdiantViagem item = new IntegAdiantViagemAdiantViagem();
        item.setAdiantamentoViagem(fechamento);
        item.setIntegracaoAdiantamentoViagem(integracao);
        integracao.getAdiantamentoViagem().add(item);

        // Saving the integration is expected to create, for its item, an accounting batch with its
        // entries.
        Long id = serviceIntegracao.saveOrUpdate(integracao).getIdentificador();

        // The whole navigation from integration to item, batch and first entry runs inside fx.tx,
        // so the collections are read while the current session is open.
        Lancamento lanc = fx.tx(() -> sessionFactory.getCurrentSession().get(IntegracaoAdiantamentoViagem.class, id)
                .getAdiantamentoViagem().get(0).getLoteContabil().getLancamentos().get(0));
        assertEquals(120.0, lanc.getValor(), 0.001);
        // The entry debits the PEDAGIOS account of the expense parametrization and credits the
        // ADIANTAMENTOS account of the accounting options, for the 120.0 of the closing line.
        assertEquals(pedagios.getIdentificador(), lanc.getPlanoContaDeb().getIdentificador());
        assertEquals(adiantamentos.getIdentificador(), lanc.getPlanoContaCred().getIdentificador());
    }
}
