/*
 * Integrates the requisitions of a period into IntegracaoRequisicao items and generates ledger
 * entries from them. The async entry point calls integrarRequisicoesPeriodo, which uses
 * requisicoesPeriodo to check bloqueios, refresh average prices, load the period's requisitions
 * and group them into one item per day. It then runs the accounting, managerial and cost-centre
 * generators that the integration's flags select. The single injected validIntegracaoRequisicao is
 * cleared and refilled on each run and collects the errors, so concurrent runs must not overlap on
 * it. Separately, beforeSave links children back to their parent before persistence.
 */
package com.fenrevio.basementorservice.service.impl.integracaorequisicao;

import com.fenrevio.basementor.model.vo.BloqueioRequisicao;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicao;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoItem;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.bloqueiocontabil.ExceptionBloqueioRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.integrandorequisicoes.CompIntegracaoRequisicao;
import com.fenrevio.basementorservice.components.lancamentocentrocusto.requisicao.CompLancCtbCentroCustoReq;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.requisicao.CompLancamentoRequisicao;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.requisicao.CompRequisicaoProdLancGer;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoRequisicaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.requisicao.ServiceRequisicaoImpl;
import com.fenrevio.basementorvalidator.entities.ValidResult;
import com.fenrevio.basementorvalidator.entities.impl.integracaorequisicao.ValidIntegracaoRequisicao;
import com.fenrevio.touchvomodel.vo.integracaorequisicao.web.DTOIntegracaoRequisicao;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegracaoRequisicaoImpl extends ServiceGenericEntityImpl<IntegracaoRequisicao, Long, DaoIntegracaoRequisicaoImpl> {

    /**
     * Collaborators are assigned once by the constructor; validIntegracaoRequisicao is also
     * mutable per-run state, holding the errors of the current integration.
     */
    CompLancamentoRequisicao compLancRequisicao;
    CompRequisicaoProdLancGer compRequisicaoProdLancGer;
    CompLancCtbCentroCustoReq compLancCtbCentroCustoReq;
    ServiceRequisicaoImpl serviceRequisicao;
    ValidIntegracaoRequisicao validIntegracaoRequisicao;
    CompIntegracaoRequisicao compIntegracaoRequisicao;
    ServiceLoteContabilImpl serviceLoteContabil;

    @Autowired
    public ServiceIntegracaoRequisicaoImpl(DaoIntegracaoRequisicaoImpl dao,
                                           CompLancamentoRequisicao compLancRequisicao,
                                           CompRequisicaoProdLancGer compRequisicaoProdLancGer,
                                           CompLancCtbCentroCustoReq compLancCtbCentroCustoReq,
                                           ServiceRequisicaoImpl serviceRequisicao,
                                           ValidIntegracaoRequisicao validIntegracaoRequisicao,
                                           CompIntegracaoRequisicao compIntegracaoRequisicao,
                                           ServiceLoteContabilImpl serviceLoteContabil) {
        super(dao);
        this.compLancRequisicao = compLancRequisicao;
        this.compRequisicaoProdLancGer = compRequisicaoProdLancGer;
        this.compLancCtbCentroCustoReq = compLancCtbCentroCustoReq;
        this.serviceRequisicao = serviceRequisicao;
        this.validIntegracaoRequisicao = validIntegracaoRequisicao;
        this.compIntegracaoRequisicao = compIntegracaoRequisicao;
        this.serviceLoteContabil = serviceLoteContabil;
    }

    @Override
    public IntegracaoRequisicao beforeSave(IntegracaoRequisicao vo) {
        try {
            compIntegracaoRequisicao.checkBloqueios(vo);
            if (vo.getItens() != null) {
                for (IntegracaoRequisicaoItem i : vo.getItens()) {
                    i.setIntegracaoRequisicao(vo);
                    // Each item's LoteContabil goes through the lote service's own pre-save step
                    // before the item's requisitions are swapped for loaded instances.
                    serviceLoteContabil.beforeSave(i.getLoteContabil());
                    i.setRequisicoes(getRequisicoesIntegracao(i));
                }
            }
            if (vo.getEspecies() != null) {
                vo.getEspecies().forEach(i -> i.setIntegracaoRequisicao(vo));
            }
            if (vo.getSubespecies() != null) {
                vo.getSubespecies().forEach(i -> i.setIntegracaoRequisicao(vo));
            }
            if (vo.getNaturezasRequisicao() != null) {
                vo.getNaturezasRequisicao().forEach(i -> i.setIntegracaoRequisicao(vo));
            }
            return vo;
        } catch (ExceptionInvalidData e) {
            throw new RuntimeException(e);
        } catch (ExceptionBloqueioRequisicao e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a new list with each requisition reloaded through serviceRequisicao by its
     * identifier. It sets that list on the item and also returns it. When the item's list is null,
     * it returns an empty list and leaves the item as is; beforeSave then assigns that empty list,
     * so the null becomes empty there.
     */
    public List<Requisicao> getRequisicoesIntegracao(IntegracaoRequisicaoItem i) {
        List aux = new ArrayList<>();
        if (i.getRequisicoes() != null) {
            for (Requisicao r : i.getRequisicoes()) {
                aux.add(serviceRequisicao.get(r.getIdentificador()));
            }
            i.setRequisicoes(aux);
        }
        return aux;
    }

    public IntegracaoRequisicao pesquisarIntegrandoRequisicaoPorRequisicao(Requisicao requisicao) {
        return getDao().getIntegracaoRequisicaoPorRequisicao(requisicao);
    }

    /**
     * When called through the Spring proxy, this runs on the async executor. For any Exception the
     * future still completes normally: on success with the items converted to
     * DTOIntegracaoRequisicaoItem, on failure with a WebDTOResult built from the logged exception.
     * The declared checked exceptions therefore never reach the caller.
     */
    @Async
    public CompletableFuture integrarRequisicoesPeriodoComBloqueio(IntegracaoRequisicao integ,
                                                                   OpcoesContabeis opcoesContabeis,
                                                                   OpcoesGerenciais opGerenciais)
            throws ExceptionInvalidData, ExceptionReflection, ExceptionBloqueioRequisicao {
        try {
            WebDTOResult w = new WebDTOResult();
            ValidResult<IntegracaoRequisicao> result;
            // The lock spans clearing, filling and reading the shared validator, so two
            // integrations never mix their errors in it. The monitor is released when the
            // exception below leaves the block.
            synchronized (validIntegracaoRequisicao) {
                result = integrarRequisicoesPeriodo(integ, opcoesContabeis, opGerenciais);
                integ = result.getData();
                // Errors, or a missing result, are turned into an exception so that the catch
                // below reports them; the message is the text of the error list.
                if (result.hasErrors() || integ == null) {
                    throw new ExceptionRuntimeBase(result.getErrors().toString());
                }
            }
            w.setResult(buildToDTOGeneric(integ.getItens(), DTOIntegracaoRequisicao.DTOIntegracaoRequisicaoItem.class));
            return CompletableFuture.completedFuture(w);
        } catch (Exception e) {
            logError(e);
            return CompletableFuture.completedFuture(new WebDTOResult(e));
        }
    }

    /**
     * Returns an empty list, without touching prices, when checkBloqueios reports any bloqueio.
     * Otherwise, average prices for the company and date range are updated before the requisitions
     * are fetched. The fetch is filtered by the integration's especies, subespecies and naturezas.
     */
    public List<IntegracaoRequisicaoItem> requisicoesPeriodo(IntegracaoRequisicao integ)
            throws ExceptionBloqueioRequisicao, ExceptionInvalidData {
        List<BloqueioRequisicao> bloqueios = compIntegracaoRequisicao.checkBloqueios(integ);
        if (bloqueios != null && !bloqueios.isEmpty()) {
            return new ArrayList<>();
        }
        serviceRequisicao.atualizarPrecoMedioReq(integ.getEmpresa(), integ.getDataInicial(), integ.getDataFinal());
        List<Requisicao> requisicoes = serviceRequisicao.getRequisicosPorPeriodo(integ.getDataInicial(), integ.getDataFinal(), integ.getEspecies(), integ.getSubespecies(), integ.getEmpresa(), integ.getNaturezasRequisicao());
        return filtrarRequisicoesDia(requisicoes, integ);
    }

    public ValidResult<IntegracaoRequisicao> integrarRequisicoesPeriodo(IntegracaoRequisicao integ,
                                                                        OpcoesContabeis opcoesContabeis,
                                                                        OpcoesGerenciais opGerenciais) throws ExceptionInvalidData, ExceptionReflection, ExceptionBloqueioRequisicao {
        // The items are set here because the blocked path returns a fresh empty list without
        // assigning it to integ; this way integ's items are replaced on every path.
        List<IntegracaoRequisicaoItem> itens = requisicoesPeriodo(integ);
        integ.setItens(itens);
        // One cache list is passed to both the accounting and the managerial generators, so both
        // share whatever ParametrizacaoCtbRequisicao entries they put into it.
        List<ParametrizacaoCtbRequisicao> cache = new ArrayList<>();
        // Errors from a previous run are cleared before any generator adds to the container.
        validIntegracaoRequisicao.clearContainer();
        // Each generator runs only when its flag equals 1, in the order accounting, managerial,
        // cost centre. The cost-centre step gets neither the cache nor the validator.
        if (isEquals(integ.getGerarLancContabil(), (short) 1)) {
            compLancRequisicao.gerarLancamentos(integ, opcoesContabeis, cache, validIntegracaoRequisicao);
        }
        if (isEquals(integ.getGerarLancGerencial(), (short) 1)) {
            compRequisicaoProdLancGer.gerarLancamentosGerenciais(integ, cache, validIntegracaoRequisicao, opGerenciais);
        }
        if (isEquals(integ.getGerarLancCentroCusto(), (short) 1)) {
            compLancCtbCentroCustoReq.gerarLancamentosCentroCusto(integ);
        }

        // The result pairs integ with the validator, so a caller sees the errors collected by the
        // generators in this run.
        return new ValidResult<>(integ, validIntegracaoRequisicao);
    }


    // Agrupa as requisições por data, gerando um item de integração para cada dia
    private List<IntegracaoRequisicaoItem> filtrarRequisicoesDia(List<Requisicao> comunicadosProducao, IntegracaoRequisicao integracao) {
        List<IntegracaoRequisicaoItem> itens = new LinkedList<>();
        for (Requisicao com : comunicadosProducao) {
            Optional<IntegracaoRequisicaoItem> found = itens.stream().filter(it -> it.getDataLote().equals(com.getDataRequisicao())).findFirst();
            if (found.isPresent()) {
                found.get().getRequisicoes().add(com);
                continue;
            }
            IntegracaoRequisicaoItem item = new IntegracaoRequisicaoItem();
            item.setDataLote(com.getDataRequisicao());
            item.setIntegracaoRequisicao(integracao);
            itens.add(item);
            item.getRequisicoes().add(com);
        }
        integracao.setItens(itens);
        return itens;
    }
}
