/*
 * Posts bank movements into accounting lots and saves the integration that groups them.
 * saveOrUpdateOnly sends saves to saveIntegracao inside a REQUIRED transaction. There each linked
 * movement is reloaded, tied back to the integration and given a lot from serviceLancamento, which
 * is saved before the integration. reprocessarPeriodo regenerates lots for one page of movements.
 * reprocessarPeriodoAsync, marked @Async, walks pages of ten until a page comes back empty.
 */
package com.fenrevio.basementorservice.service.impl.integracaomovimentobancario;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IntegracaoMovBancarioMovimento;
import com.fenrevio.basementor.model.vo.IntegracaoMovimentoBancario;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoMovimentoBancarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.integracaomovbancariomovimento.ServiceIntegracaoMovBancarioMovimentoImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.ServiceLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.movimentobancario.ServiceMovimentoBancarioImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceIntegracaoMovimentoBancarioImpl extends ServiceGenericEntityImpl<IntegracaoMovimentoBancario, Long, DaoIntegracaoMovimentoBancarioImpl> {

    @Autowired ServiceLoteContabilImpl serviceLoteContabil;
    @Autowired ServiceIntegracaoMovBancarioMovimentoImpl serviceIntegracaoMovBancarioMovimento;
    @Autowired ServiceLancamentoImpl serviceLancamento;
    @Autowired ServiceMovimentoBancarioImpl serviceMovimentoBancario;

    @Autowired
    public ServiceIntegracaoMovimentoBancarioImpl(DaoIntegracaoMovimentoBancarioImpl dao) {
        super(dao);
    }

    /**
     * REQUIRED joins the caller's transaction or opens one, so the lot saves and the integration
     * save commit or roll back together; calling saveIntegracao directly gets no transaction from
     * this annotation.
     */
    @Override
    @Transactional(transactionManager = "transactionManager", propagation = Propagation.REQUIRED)
    public IntegracaoMovimentoBancario saveOrUpdateOnly(IntegracaoMovimentoBancario vo) {
        return saveIntegracao(vo);
    }

    @Override
    public IntegracaoMovimentoBancario beforeSave(IntegracaoMovimentoBancario vo) {
        // A null list is skipped; otherwise every link gets its back-reference to this
        // integration.
        if (vo.getMovimentosBancarios() != null) {
            vo.getMovimentosBancarios().forEach(it -> it.setIntegracaoMovimentoBancario(vo));
        }
        return vo;
    }

    public IntegracaoMovimentoBancario saveIntegracao(IntegracaoMovimentoBancario vo) {
        // Requires a non-null list of links, since it is iterated without a check.
        for (IntegracaoMovBancarioMovimento ob : vo.getMovimentosBancarios()) {
            // Replaces the movement carried in on the link with the one loaded by its identifier
            // before lots are generated from it.
            ob.setMovimentoBancario(serviceMovimentoBancario.get(ob.getMovimentoBancario().getIdentificador()));
            ob.setIntegracaoMovimentoBancario(vo);
            LoteContabil lote = serviceLancamento.gerarLancamentosMovimentoBancario(ob);
            // A null lot means nothing to post, and the link keeps whatever lot it already had.
            if (lote != null) {
                lote = serviceLoteContabil.saveOrUpdate(lote);
                ob.setLoteContabil(lote);
            }
        }
        // Saved through the DAO only after every lot has been saved and attached to its link.
        vo = getGenericDao().saveOrUpdate(vo);
        return vo;
    }


    public void apagarIntegracao(IntegracaoMovimentoBancario vo) {
        // A null integration is ignored instead of being passed to delete.
        if(vo == null) {
            return;
        }
        super.delete(vo);
    }

    /**
     * Handles one page of up to maxResults movements starting at offset first, and every movement
     * must already carry its integration link. Unlike saveIntegracao, the generated lot is stored
     * even when null, replacing the previous one. The page is returned so the caller can tell when
     * pages run out.
     */
    public List<MovimentoBancario> reprocessarPeriodo(final Date dataInicial, final Date dataFinal, final GrupoEmpresa grupoEmpresa, final Integer maxResults, final Integer first) {
        List<MovimentoBancario> movimentos = serviceMovimentoBancario.findMovimentoPeriodoPaginado(dataInicial, dataFinal, grupoEmpresa, maxResults, first);
        for (final MovimentoBancario m : movimentos) {
            IntegracaoMovBancarioMovimento intMov = m.getIntegracaoMovBancarioMovimento();
            LoteContabil lote = serviceLancamento.gerarLancamentosMovimentoBancario(intMov);
            intMov.setLoteContabil(lote);
            serviceIntegracaoMovBancarioMovimento.saveOrUpdate(intMov);
        }
        return movimentos;
    }

    @Async
    public CompletableFuture<EnumConstantsMentorStatus> reprocessarPeriodoAsync(final Date dataInicial, final Date dataFinal, final GrupoEmpresa grupoEmpresa) {
        // Offsets advance by ten: with 23 matching movements the pages hold 10, 10 and 3, then the
        // empty page at offset 30 ends the loop.
        Integer firstResult = 0;
        List<MovimentoBancario> movimentos = new ArrayList<>();
        do {
            movimentos = reprocessarPeriodo(dataInicial, dataFinal, grupoEmpresa, 10, firstResult);
            firstResult = firstResult + 10;
        } while (movimentos != null && !movimentos.isEmpty());

        // Reached only after the loop ends, so SUCESSO is reported only when no page threw.
        return CompletableFuture.completedFuture(EnumConstantsMentorStatus.SUCESSO);
    }
}
