/*
 * Checks that integrating bank movements posts an accounting batch only for movements meant to be
 * accounted. The test builds one value account tied to a bank ledger account and two 100.0
 * movements against a supplier account, the second flagged not to be accounted. It saves an
 * integration holding both movements through the service, then reloads it inside a transaction.
 * Finally it inspects each movement's batch and entries. The helpers conta and movimento create
 * and persist the ledger accounts and movements the test needs.
 */
package com.fenrevio.basementorservice.service.impl.integracaomovimentobancario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.ContraPartMovimentoBancario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegracaoMovBancarioMovimento;
import com.fenrevio.basementor.model.vo.IntegracaoMovimentoBancario;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.dao.impl.DaoContaValoresImpl;
import com.fenrevio.basementorservice.dao.impl.DaoMovimentoBancarioImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Post accounting for bank movements: the integration of a period's movements gives each
 * movement a batch with the value-account entry and its counterparts; movements flagged not to be
 * accounted get none.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceIntegracaoMovimentoBancarioImplTest {

    @Autowired
    ServiceIntegracaoMovimentoBancarioImpl serviceIntegracao;

    @Autowired
    ServicePlanoContaImpl servicePlanoConta;

    @Autowired
    DaoContaValoresImpl daoContaValores;

    @Autowired
    DaoMovimentoBancarioImpl daoMovimento;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Creates and saves an analytic ledger account; the ten-digit random code gives each call its
     * own account code.
     */
    PlanoConta conta() {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(String.valueOf(ThreadLocalRandom.current().nextLong(1111111111L, 9999999999L)));
        pc.setDescricao("CONTA");
        pc.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        return servicePlanoConta.saveOrUpdate(pc);
    }

    /**
     * Builds a dated, valued bank movement with one counterpart to the given account and persists
     * both in its own transaction. The saved movement is returned so its identifier can be matched
     * later.
     */
    MovimentoBancario movimento(Empresa empresa, ContaValores cv, PlanoConta contra, short naoContabilizar) {
        MovimentoBancario m = new MovimentoBancario();
        m.setEmpresa(empresa);
        m.setContaValor(cv);
        // Posting date one day before now; the batch date is later asserted to equal this value.
        m.setDataLancamento(new Date(System.currentTimeMillis() - 86_400_000L));
        m.setDataCadastro(new Date());
        // Movement and counterpart both use debCred 0; with that, the assertions below expect the
        // bank account on the credit side and the counterpart account on the debit side.
        m.setDebCred((short) 0);
        m.setValor(100.0);
        m.setHistorico("PAGAMENTO FORNECEDOR");
        // Passed through from the caller: 0 means the movement should be accounted, 1 means it
        // should get no batch.
        m.setNaoContabilizarMov(naoContabilizar);
        ContraPartMovimentoBancario c = new ContraPartMovimentoBancario();
        c.setDebCred((short) 0);
        c.setPlanoConta(contra);
        c.setValor(100.0);
        c.setHistorico("CONTRAPARTIDA");
        // The counterpart is linked from both ends, back to the movement and into its collection,
        // so the saved movement carries it.
        c.setMovimentoBancario(m);
        m.getContraPartMovimentoBancario().add(c);
        return new TransactionTemplate(transactionManager).execute(s -> daoMovimento.saveOrUpdate(m));
    }

    @Test
    void movementsOfTheIntegrationGetTheirBatches() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        PlanoConta banco = conta();
        PlanoConta fornecedor = conta();
        ContaValores cv = new ContaValores();
        cv.setDescricao("BANCO TESTE");
        // Flag value 1 on the value account; its linked ledger account, banco, is the account the
        // assertions expect on the main entry.
        cv.setGerarLancamentoContabil((short) 1);
        cv.setPlanoConta(banco);
        ContaValores contaValor = new TransactionTemplate(transactionManager).execute(s -> daoContaValores.saveOrUpdate(cv));

        MovimentoBancario contabil = movimento(empresa, contaValor, fornecedor, (short) 0);
        // Same value account and counterpart as the first movement; only the not-to-account flag
        // differs, so any difference in the result comes from that flag.
        MovimentoBancario naoContabil = movimento(empresa, contaValor, fornecedor, (short) 1);
        IntegracaoMovimentoBancario integ = new IntegracaoMovimentoBancario();
        for (MovimentoBancario m : List.of(contabil, naoContabil)) {
            IntegracaoMovBancarioMovimento im = new IntegracaoMovBancarioMovimento();
            im.setMovimentoBancario(m);
            integ.getMovimentosBancarios().add(im);
        }
        // Only the identifier is kept; the saved integration is read back afresh below instead of
        // reusing the returned object.
        Long id = serviceIntegracao.saveOrUpdate(integ).getIdentificador();

        // All reads and assertions run inside one transaction, so the integration's movements,
        // batches and entries are walked while the loaded objects are still attached.
        new TransactionTemplate(transactionManager).execute(s -> {
            IntegracaoMovimentoBancario salvo = serviceIntegracao.get(id);
            assertEquals(2, salvo.getMovimentosBancarios().size());
            IntegracaoMovBancarioMovimento comLote = salvo.getMovimentosBancarios().stream()
                    .filter(i -> i.getMovimentoBancario().getIdentificador().equals(contabil.getIdentificador())).findFirst().get();
            IntegracaoMovBancarioMovimento semLote = salvo.getMovimentosBancarios().stream()
                    .filter(i -> i.getMovimentoBancario().getIdentificador().equals(naoContabil.getIdentificador())).findFirst().get();
            // The movement flagged with 1 must be part of the integration yet have no batch.
            assertNull(semLote.getLoteContabil());
            LoteContabil lote = comLote.getLoteContabil();
            // The batch is dated with the movement's posting date, compared to the millisecond.
            assertEquals(contabil.getDataLancamento().getTime(), lote.getDataLote().getTime());
            List<Lancamento> l = lote.getLancamentos();
            // One main entry for the value account plus one per counterpart; with a single
            // counterpart that is two entries.
            assertEquals(2, l.size());
            // The main entry is the one with a credit account: the bank ledger account, carrying
            // the movement's own history text.
            Lancamento principal = l.stream().filter(x -> x.getPlanoContaCred() != null).findFirst().get();
            assertEquals(banco.getIdentificador(), principal.getPlanoContaCred().getIdentificador());
            assertEquals("PAGAMENTO FORNECEDOR", principal.getHistorico());
            // The counterpart entry debits the supplier account for the counterpart's 100.0.
            Lancamento contra = l.stream().filter(x -> x.getPlanoContaDeb() != null).findFirst().get();
            assertEquals(fornecedor.getIdentificador(), contra.getPlanoContaDeb().getIdentificador());
            assertEquals(100.0, contra.getValor());
            return null;
        });
    }
}
