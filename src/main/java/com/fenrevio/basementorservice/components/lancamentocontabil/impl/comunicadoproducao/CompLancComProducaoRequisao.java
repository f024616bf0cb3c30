/*
 * Variant of the production posting in which material cost comes from the requisitions of each
 * ItemComunicadoProducao instead of one stored or windowed amount. Every other step (filtering,
 * parametrization, other costs, cost-analysis entry and batching) is inherited unchanged. For each
 * requisition item, CompLancamentoRequisicao decides eligibility, finds the requisition
 * parametrization, value and history, and may build its own entries. This class then adds an entry
 * linking the production account to the requisition account.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.comunicadoproducao;

import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegracaoComProducaoItem;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbComProd;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.requisicao.CompLancamentoRequisicao;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbcomprod.ServiceParametrizacaoCtbComProdImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;
import com.fenrevio.basementorvalidator.entities.impl.integracaocomunicadoproducao.ValidIntegracaoComunicadoProducao;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompLancComProducaoRequisao extends CompLancComProducao {

    /**
     * Supplies requisition-specific rules: isContabilizavel, getParametrizacao,
     * buildLancamentosItemReq, getValor and getHistorico.
     */
    protected final CompLancamentoRequisicao compLancRequisicao;

    public CompLancComProducaoRequisao(
            CompLancamentoRequisicao compLancRequisicao,
            ServiceParametrizacaoCtbComProdImpl serviceParamCtb,
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(serviceParamCtb, helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.compLancRequisicao = compLancRequisicao;
    }

    /**
     * Walks every requisition and every requisition item of the comunicado item. The date window,
     * tipoContabComunicado mode and batch item do not affect these entries, and no no-value
     * warning is raised.
     */
    @Override
    protected void gerarLancamentosMateriais(List<Lancamento> lancamentos, IntegracaoComProducaoItem item, ItemComunicadoProducao itemComunicado, Empresa empresa, Short integrarLancamentoCtb, OpcoesContabeis opcoesContabeis, Date dataInicial, Date dataFinal, ParametrizacaoCtbComProd param, ValidIntegracaoComunicadoProducao validInteg, List<ParametrizacaoCtbRequisicao> cacheParam) throws ExceptionInvalidData, ExceptionReflection {
        for (Requisicao req : itemComunicado.getRequisicoes()) {
            gerarLancamentosMateriais(lancamentos, itemComunicado, empresa, integrarLancamentoCtb, req, param, cacheParam, validInteg);
        }
    }

    private void gerarLancamentosMateriais(List<Lancamento> lancamentos, ItemComunicadoProducao itemComunicado, Empresa empresa, Short integrarLancamentoCtb, Requisicao req, ParametrizacaoCtbComProd param, List<ParametrizacaoCtbRequisicao> cacheParam, ValidIntegracaoComunicadoProducao validInteg) throws ExceptionInvalidData, ExceptionReflection {
        for (ItemRequisicao itemReq : req.getItensRequisicao()) {
            gerarLancamentosMateriais(lancamentos, itemComunicado, empresa, integrarLancamentoCtb, req, itemReq, param, cacheParam, validInteg);
        }
    }

    private void gerarLancamentosMateriais(List<Lancamento> lancamentos, ItemComunicadoProducao itemComunicado, Empresa empresa, Short integrarLancamentoCtb, Requisicao req, ItemRequisicao itemReq, ParametrizacaoCtbComProd param, List<ParametrizacaoCtbRequisicao> cacheParam, ValidIntegracaoComunicadoProducao validInteg) throws ExceptionInvalidData, ExceptionReflection {
        // Requisition items the requisition component rejects produce no entries at all.
        if (!compLancRequisicao.isContabilizavel(itemReq)) {
            return;
        }

        // validInteg must be a ValidGenericEntitiesImpl for this cast and the one below to
        // succeed. The requisition parametrization cache is shared with the caller.
        ParametrizacaoCtbRequisicao found = compLancRequisicao.getParametrizacao(itemReq, empresa, cacheParam, (ValidGenericEntitiesImpl) validInteg);
        // A missing requisition parametrization records error E.ERP.0375.001 against the
        // requisition and skips only this requisition item.
        if (found == null) {
            validInteg.addError(new ValidMessages.Code("E.ERP.0375.001",
                            empresa,
                            itemReq.getNaturezaRequisicao(),
                            itemReq.getProduto()),
                    itemReq.getRequisicao());
            return;
        }
        // The requisition's own entries are added only when its parametrization has both a credit
        // and a debit account.
        if ((found.getPlanoContaCredito() != null) && (found.getPlanoConta() != null)) {
            lancamentos.addAll(compLancRequisicao.buildLancamentosItemReq(found.getPlanoConta(), itemReq, empresa, req.getDataRequisicao(), integrarLancamentoCtb, cacheParam, (ValidGenericEntitiesImpl) validInteg));
        }

        // This entry is posted even when the block above was skipped. It debits the production
        // parametrization's account and credits the requisition account with the item's value on
        // the requisition date. No cost centre is set, whatever integrarLancamentoCtb holds.
        Lancamento l;
        l = newLancamento(param.getPlanoConta(),
                found.getPlanoConta(),
                compLancRequisicao.getValor(itemReq),
                req.getDataRequisicao(),
                compLancRequisicao.getHistorico(itemReq),
                null, empresa);
        // A null result from newLancamento adds nothing.
        if (l != null) {
            lancamentos.add(l);
        }
    }
}
