/*
 * Saves and deletes bank reconciliations. Saving walks every day and item of the reconciliation,
 * gives each flagged bank movement an integration record holding an accounting lot from the
 * posting service, and optionally saves a movement block over the reconciliation's dates and
 * company. It then persists the reconciliation through the reconciliation service's DAO. Deletion
 * detaches the movements from all items, resets the flag on the flagged ones, deletes the
 * reconciliation and then those collected movements.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria;

import com.fenrevio.basementor.model.vo.BloqueioMovimentoBancario;
import com.fenrevio.basementor.model.vo.BloqueioMovimentoBancarioConta;
import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import com.fenrevio.basementor.model.vo.ConciliacaoBancariaDia;
import com.fenrevio.basementor.model.vo.IntegracaoMovBancarioMovimento;
import com.fenrevio.basementor.model.vo.ItemConciliacaoMovimento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorservice.service.impl.bloqueiomovimentobancario.ServiceBloqueioMovimentoBancarioImpl;
import com.fenrevio.basementorservice.service.impl.integracaomovbancariomovimento.ServiceIntegracaoMovBancarioMovimentoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLancamento;
import com.fenrevio.basementorservice.service.interfaces.ServiceMovimentoBancario;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

public class UtilConciliacaoBancaria {

    /**
     * All five services are looked up from the application context as fields initialize, so the
     * context must be ready before an instance is created.
     */
    private final ServiceIntegracaoMovBancarioMovimentoImpl serviceIntegracaoMovBancarioMovimento = ConfApplicationContext.getBean(ServiceIntegracaoMovBancarioMovimentoImpl.class);

    private final ServiceLancamento serviceLancamento = ConfApplicationContext.getBean(ServiceLancamento.class);

    private final ServiceConciliacaoBancariaImpl serviceConciliacao = ConfApplicationContext.getBean(ServiceConciliacaoBancariaImpl.class);

    private final ServiceMovimentoBancario serviceMovimento = ConfApplicationContext.getBean(ServiceMovimentoBancario.class);

    private final ServiceBloqueioMovimentoBancarioImpl serviceBloqueio = ConfApplicationContext.getBean(ServiceBloqueioMovimentoBancarioImpl.class);

    ConciliacaoBancaria salvarConciliacao(ConciliacaoBancaria vo) {
        for (ConciliacaoBancariaDia c : vo.getConciliacaoBancariaDia()) {
            for (ItemConciliacaoMovimento i : c.getItemConciliacaoMovimento()) {
                // Only movements whose reconciliation flag passes ToolMethods.isAffirmative get an
                // integration record; the rest are left untouched.
                if (ToolMethods.isAffirmative(i.getMovimentoBancario().getMovimentoConciliacao())) {
                    IntegracaoMovBancarioMovimento intMov = new IntegracaoMovBancarioMovimento();
                    intMov.setMovimentoBancario(i.getMovimentoBancario());
                    // The lot is generated while the record holds only the movement, and is
                    // attached to the record afterwards.
                    LoteContabil lote = serviceLancamento.gerarLancamentosMovimentoBancario(intMov);
                    intMov.setLoteContabil(lote);
                    // Nothing here saves the integration record directly; it is reachable only
                    // through the movement.
                    i.getMovimentoBancario().setIntegracaoMovBancarioMovimento(intMov);
                }
            }
        }
        if (ToolMethods.isAffirmative(vo.getGerarBloqueioMovBancario())) {
            BloqueioMovimentoBancario b = new BloqueioMovimentoBancario();
            b.setDataInicial(vo.getDataInicial());
            b.setDataFinal(vo.getDataFinal());
            b.setEmpresa(vo.getEmpresa());
            // The block gets exactly one account entry, built from the reconciliation's single
            // account.
            b.getContasValores().add(getBloqueioMovimentoBancarioContaValor(vo, b));
            // The block is saved before the reconciliation itself.
            serviceBloqueio.saveOrUpdate(b);
        }
        // The caller receives the instance returned by saveOrUpdate, not the argument passed in.
        vo = serviceConciliacao.getGenericDao().saveOrUpdate(vo);
        return vo;
    }

    void excluirConciliacao(ConciliacaoBancaria vo) {
        List<MovimentoBancario> movimentosExlcuidos = new ArrayList<>();
        for (ConciliacaoBancariaDia c : vo.getConciliacaoBancariaDia()) {
            for (ItemConciliacaoMovimento i : c.getItemConciliacaoMovimento()) {
                // Only flagged movements are collected for deletion; unflagged ones are merely
                // detached.
                if (ToolMethods.isAffirmative(i.getMovimentoBancario().getMovimentoConciliacao())) {
                    // The flag is reset to zero on the movement before it is queued for deletion.
                    i.getMovimentoBancario().setMovimentoConciliacao((short) 0);
                    movimentosExlcuidos.add(i.getMovimentoBancario());
                    // Both branches clear the item's movement link, so no item still references a
                    // movement when the reconciliation is deleted.
                    i.setMovimentoBancario(null);
                } else {
                    i.setMovimentoBancario(null);
                }
            }
        }
        serviceConciliacao.delete(vo);
        // Runs after the reconciliation delete; with no flagged movements the collection is empty.
        serviceMovimento.deleteCollection(movimentosExlcuidos);
    }

    /**
     * Builds the block's account entry with a back-reference to the block being created.
     */
    private BloqueioMovimentoBancarioConta getBloqueioMovimentoBancarioContaValor(ConciliacaoBancaria vo, BloqueioMovimentoBancario bloqueio) {
        BloqueioMovimentoBancarioConta b = new BloqueioMovimentoBancarioConta();
        b.setBloqueioMovBancario(bloqueio);
        b.setContaValores(vo.getContaValores());
        return b;
    }
}
