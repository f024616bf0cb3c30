/*
 * Checks, one step at a time, the errors that gerarTitulosFolha raises for a single payroll
 * period, each step adding just the data needed to get past the previous check. It saves a monthly
 * calculation type and an opened period through the injected services and DAOs. It then calls the
 * generator with no options, with no payment date, with no movements, with an inconsistent
 * movement and finally with a consistent one, reading each call's error code through codigo. The
 * tx helper wraps DAO saves in their own transaction, and rubrica builds the event types that the
 * collaborator's events use.
 */
package com.fenrevio.basementorservice.service.impl.geracaotitulosfolhapagamento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocTipoRubrica;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.StatusFolha;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.dao.impl.DaoEsocTipoRubricaImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoCalculoEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoCalculoImpl;
import com.fenrevio.basementorservice.service.impl.aberturaperiodo.ServiceAberturaPeriodoImpl;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Payroll payables: the net-salary titles of a payroll period are generated only when the
 * period has movements, the payment date and the financial options are given, each movement's net
 * salary equals earnings less deductions, IRRF and INSS, and one financial parametrization matches
 * the collaborator.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceGeracaoTitulosFolhaPagamentoImplTest {

    @Autowired
    ServiceGeracaoTitulosFolhaPagamentoImpl serviceGeracao;

    @Autowired
    ServiceAberturaPeriodoImpl serviceAbertura;

    @Autowired
    ServiceMovimentoFolhaImpl serviceMovimento;

    @Autowired
    ServiceColaboradorImpl serviceColaborador;

    @Autowired
    ServiceCentroCustoImpl serviceCentroCusto;

    @Autowired
    DaoEsocTipoRubricaImpl daoRubrica;

    @Autowired
    DaoTipoCalculoEventoImpl daoTipoCalculoEvento;

    @Autowired
    DaoTipoCalculoImpl daoTipoCalculo;

    @Autowired
    PlatformTransactionManager transactionManager;

    <T> T tx(java.util.function.Supplier<T> s) {
        // Runs the supplier in a new transaction from the injected manager and returns its result,
        // so a DAO save made outside any service commits and hands back the saved entity.
        return new TransactionTemplate(transactionManager).execute(st -> s.get());
    }

    /**
     * Saves a rubric type with the given code, then a calculation event that refers to the
     * returned rubric, each in its own transaction.
     */
    TipoCalculoEvento rubrica(String codigo) {
        EsocTipoRubrica r = new EsocTipoRubrica();
        r.setCodigo(codigo);
        TipoCalculoEvento t = new TipoCalculoEvento();
        t.setEsocTipoRubrica(tx(() -> daoRubrica.saveOrUpdate(r)));
        return tx(() -> daoTipoCalculoEvento.saveOrUpdate(t));
    }

    /**
     * Lets codigo take lambdas that throw checked exceptions, which Runnable does not allow.
     */
    interface Chamada {
        void run() throws Exception;
    }

    /**
     * The error code the call ends with (null when it ends normally).
     */
    static String codigo(Chamada r) {
        try {
            r.run();
            return null;
        } catch (ExceptionRuntimeBase ex) {
            return ex.getErrorCode();
        } catch (Exception ex) {
            // Any other exception is rethrown wrapped, so an unexpected failure breaks the test
            // instead of being read as a null code.
            throw new IllegalStateException(ex);
        }
    }

    @Test
    void netSalaryTitlesNeedConsistentMovements() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        TipoCalculo folha = new TipoCalculo();
        folha.setDescricao("FOLHA MENSAL");
        folha.setTipoFolha((short) 1);
        TipoCalculo tipoFolha = tx(() -> daoTipoCalculo.saveOrUpdate(folha));
        AberturaPeriodo a = new AberturaPeriodo();
        a.setEmpresa(empresa);
        a.setTipoCalculo(tipoFolha);
        // The period covers the last thirty days. The 30L keeps 30 × 86,400,000 = 2,592,000,000 ms
        // in long arithmetic, a value past the int range.
        a.setDataInicio(new Date(System.currentTimeMillis() - 30L * 86_400_000L));
        a.setDataFinal(new Date());
        a.setDataPagamento(new Date());
        Long idAbertura = serviceAbertura.saveOrUpdate(a).getIdentificador();
        OpcoesFinanceiras opcoes = new OpcoesFinanceiras();
        // The payment date is passed as epoch milliseconds, and the parameter accepts null, which
        // the second call uses.
        long pagamento = System.currentTimeMillis();

        // Each call fails one check: null options give 009, a null payment date gives 002, and
        // with both present, a period with no movements gives 003.
        assertEquals("E.ERP.1260.009", codigo(() -> serviceGeracao.gerarTitulosFolha(idAbertura, pagamento, null, empresa)));
        assertEquals("E.ERP.1260.002", codigo(() -> serviceGeracao.gerarTitulosFolha(idAbertura, null, opcoes, empresa)));
        assertEquals("E.ERP.1260.003", codigo(() -> serviceGeracao.gerarTitulosFolha(idAbertura, pagamento, opcoes, empresa)));

        // a movement whose net salary does not match its items
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(),
                String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 3000.0, new Date(System.currentTimeMillis() - 90L * 86_400_000L));
        // The collaborator, hired ninety days ago on a 3000.0 salary with a random registration
        // number, gets a new cost centre whose name includes nanoTime, so each run uses a
        // different name.
        CentroCusto cc = new CentroCusto();
        cc.setNome("PRODUCAO " + System.nanoTime());
        cc.setCodigo("9");
        cc.setDataCadastro(new Date());
        c.setCentroCusto(serviceCentroCusto.saveOrUpdate(cc));
        // Two events with rubric codes 1 and 2. The loop below gives 3000.0 to the one whose event
        // type matches the salary's, and 200.0 to the other.
        EventoColaborador salario = new EventoColaborador();
        salario.setTipoCalculoEvento(rubrica("1"));
        EventoColaborador vale = new EventoColaborador();
        vale.setTipoCalculoEvento(rubrica("2"));
        c.getEventos().add(salario);
        c.getEventos().add(vale);
        // The saved collaborator replaces c, so the loop iterates events that carry their stored
        // event types.
        c = serviceColaborador.saveOrUpdate(c);
        MovimentoFolha mov = new MovimentoFolha();
        mov.setAberturaPeriodo(serviceAbertura.get(idAbertura));
        mov.setColaborador(c);
        mov.setEmpresa(empresa);
        // an open monthly payroll that generates financial titles
        mov.setFinalizado((short) 0);
        mov.setGerarFinanceiro((short) 1);
        // The status is persisted through the DAO's session inside tx and returned, so the
        // movement refers to a stored status.
        StatusFolha status = new StatusFolha();
        status.setCodigo((short) 1);
        mov.setStatusFolha(tx(() -> {
            daoTipoCalculo.getSession().persist(status);
            return status;
        }));
        // Deductions are 330.0 INSS and 150.0 IRRF, on salary only; the net of 2000.0 set below
        // does not equal 3000 − 200 − 150 − 330 = 2320.
        mov.setVrInssSalario(330.0);
        mov.setVrInssFerias(0.0);
        mov.setVrInss13Sal(0.0);
        mov.setVrIrrfSalario(150.0);
        mov.setVrIrrfFerias(0.0);
        mov.setVrIrrf13Sal(0.0);
        mov.setVrSalarioLiquido(2000.0);
        for (EventoColaborador e : c.getEventos()) {
            ItemMovimentoFolha item = new ItemMovimentoFolha();
            item.setEventoColaborador(e);
            // The event type identifier decides the item value: 3000.0 for the salary event, 200.0
            // for the other.
            item.setValor(e.getTipoCalculoEvento().getIdentificador().equals(salario.getTipoCalculoEvento().getIdentificador()) ? 3000.0 : 200.0);
            // The link is set on both sides: the item points to the movement, and the movement's
            // list holds the item.
            item.setMovimentoFolha(mov);
            mov.getItensMovimentoFolha().add(item);
        }
        MovimentoFolha salvo = serviceMovimento.saveOrUpdate(mov);
        // With a movement present, the generator reaches the net-salary check and reports 004 for
        // the 2000.0 net.
        assertEquals("E.ERP.1260.004", codigo(() -> serviceGeracao.gerarTitulosFolha(idAbertura, pagamento, opcoes, empresa)));

        // 3000 - (200 + 150 + 330) = 2320: consistent, but no financial parametrization matches
        salvo.setVrSalarioLiquido(2320.0);
        // Saved again through the service, the corrected movement passes that check, so the next
        // call fails at the following step.
        serviceMovimento.saveOrUpdate(salvo);
        assertEquals("E.ERP.1260.005", codigo(() -> serviceGeracao.gerarTitulosFolha(idAbertura, pagamento, opcoes, empresa)));
    }
}
