/*
 * Produces the accounting for a production-notice integration. The public entry validates it; when
 * validation passes and the integration is of type INTEGRACAO_ANALISE_CUSTOS, it builds a
 * cost-transfer lote with one entry per cost-analysis plano row and per cell-apportionment plano
 * row. It then hands the integration to one of two injected components, chosen by the integration
 * type set in the options. The integration object carries the shared state: the lote is stored on
 * it and it is returned to the caller.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.comunicadoproducao;

import com.fenrevio.basementor.constants.enums.integracaocomunicadoprod.ConstEnumIntegracaoComunicadoProd;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.opcoescontabeis.EnumConstOpContTpComReq;
import com.fenrevio.basementor.constants.enums.paramhistoricolancctb.EnumConstParamHistLancCtb;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.AnaliseCustoCelProdRateio;
import com.fenrevio.basementor.model.vo.AnaliseCustoPlanoConta;
import com.fenrevio.basementor.model.vo.AnaliseCustoPlanoContaCel;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegracaoComunicadoProducao;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbComProd;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementorvalidator.entities.impl.integracaocomunicadoproducao.ValidIntegracaoComunicadoProducao;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompIntegComProducao extends CompLancamentoBase {

    /**
     * This component handles the remaining entries when the options do not request integration
     * with requisitions; compLancComProducaoReq handles them when they do.
     */
    protected final CompLancComProducao compLancComProducao;
    protected final CompLancComProducaoRequisao compLancComProducaoReq;

    public CompIntegComProducao(
            final CompLancComProducao compLancComProducao,
            final CompLancComProducaoRequisao compLancComProducaoReq,
            final SCompCriacaoLoteContabilImpl helperLoteContabil,
            final ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            final InterfaceStaticObjects sharedData,
            final CompHistoricoPadrao compHistoricoPadrao,
            final SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.compLancComProducao = compLancComProducao;
        this.compLancComProducaoReq = compLancComProducaoReq;
    }

    /**
     * Returns the same integracao it was given. On validation errors nothing is generated and the
     * errors stay in validInteg. The cost-transfer lote is built before the delegate runs, so an
     * exception thrown while building it also keeps the delegate from running.
     */
    public IntegracaoComunicadoProducao gerarLancamentosContabeisComunicadoProducao(
            final IntegracaoComunicadoProducao integracao,
            final OpcoesContabeis opcoesContabeis,
            final List<ParametrizacaoCtbComProd> cache,
            final ValidIntegracaoComunicadoProducao validInteg,
            final List<ParametrizacaoCtbRequisicao> cacheParamReq) throws ExceptionInvalidData, ExceptionReflection {
        validInteg.isValidData(integracao);
        if (validInteg.hasErrors()) {
            return integracao;
        }
        gerarLancamentosContabeisComunicadoProducao(integracao, opcoesContabeis);
        // A missing OpcoesContabeisComProdReq selects compLancComProducao; only the
        // CONTABILIZAR_INTEG_COM_REQ type selects the requisition component.
        if (opcoesContabeis.getOpcoesContabeisComProdReq() != null
                && isEquals(
                opcoesContabeis.getOpcoesContabeisComProdReq().getTipoIntegracaCom(), EnumConstOpContTpComReq.CONTABILIZAR_INTEG_COM_REQ.getValue())) {
            compLancComProducaoReq.getLancamentosComunicadoProducao(integracao, opcoesContabeis, cache, validInteg, cacheParamReq);
        } else {
            compLancComProducao.getLancamentosComunicadoProducao(integracao, opcoesContabeis, cache, validInteg, cacheParamReq);
        }
        return integracao;
    }

    private void gerarLancamentosContabeisComunicadoProducao(final IntegracaoComunicadoProducao integracao, final OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData, ExceptionReflection {
        // Other integration types return here without touching getLoteTransferenciaCustos.
        if (!isEquals(integracao.getTipoIntegracao(), ConstEnumIntegracaoComunicadoProd.INTEGRACAO_ANALISE_CUSTOS.value)) {
            return;
        }
        // A cost analysis without its log is rejected with error E.ERP.0940.003 before any lote is
        // created or changed.
        if (integracao.getAnaliseCustoProducao().getAnaliseCustoProdLog() == null) {
            throw new ExceptionInvalidData("E.ERP.0940.003");
        }
        // The stored transfer lote is passed to the helper together with the start date, the
        // empresa and origin INTEG_CUSTO_PROD_VEND_DATA. Plano rows are added before cell rows,
        // and the resulting lote is stored back on the integracao.
        LoteContabil lote = integracao.getLoteTransferenciaCustos();
        lote = helperLoteContabil.criarLoteContabil(lote, integracao.getDataInicial(), integracao.getEmpresa(), ConstEnumOrigemLoteContabil.INTEG_CUSTO_PROD_VEND_DATA);
        adicionarLancAnaliseCusto(lote, integracao, opcoesContabeis);
        adicionarLancAnaliseCustoPorCelula(lote, integracao, opcoesContabeis);
        integracao.setLoteTransferenciaCustos(lote);
    }

    private void adicionarLancAnaliseCusto(final LoteContabil lote, final IntegracaoComunicadoProducao integracao, final OpcoesContabeis op) throws ExceptionReflection, ExceptionInvalidData {
        // The debit and default credit planos come from the options; a row with a transitory plano
        // uses it as the credit side for that row only.
        PlanoConta debito = op.getOpcoesContabeisComProdReq().getPcDebitoTrans();
        PlanoConta credito = op.getOpcoesContabeisComProdReq().getPcCreditoTrans();
        for (AnaliseCustoPlanoConta aPC : integracao.getAnaliseCustoProducao().getAnaliseCustoPlanoConta()) {
            PlanoConta tempCredito = credito;
            if (aPC.getPlanoContaTransitoria() != null) {
                tempCredito = aPC.getPlanoContaTransitoria();
            }
            gerarLancAnaliseCusto(lote, aPC.getValorConsiderarFinal(), op, aPC.getPlanoConta(), integracao, getHistorico(aPC), debito, tempCredito, integracao.getEmpresa());
        }
    }

    private void adicionarLancAnaliseCustoPorCelula(final LoteContabil lote, final IntegracaoComunicadoProducao integracao, final OpcoesContabeis op) throws ExceptionReflection, ExceptionInvalidData {
        PlanoConta debito = op.getOpcoesContabeisComProdReq().getPcDebitoTrans();
        PlanoConta credito = op.getOpcoesContabeisComProdReq().getPcCreditoTrans();
        // Walks every cell apportionment and each of its plano rows, applying the same default and
        // transitory-credit rule as adicionarLancAnaliseCusto but using the cell history.
        for (AnaliseCustoCelProdRateio anaCel : integracao.getAnaliseCustoProducao().getAnaliseCustoCelProdRateio()) {
            for (AnaliseCustoPlanoContaCel aPC : anaCel.getPlanosConta()) {
                PlanoConta tempCredito = credito;
                if (aPC.getPlanoContaTransitoria() != null) {
                    tempCredito = aPC.getPlanoContaTransitoria();
                }
                gerarLancAnaliseCusto(lote, aPC.getValorConsiderarFinal(), op, aPC.getPlanoConta(), integracao, getHistorico(aPC), debito, tempCredito, integracao.getEmpresa());
            }
        }
    }

    private void gerarLancAnaliseCusto(final LoteContabil lote, Double valor, final OpcoesContabeis op, PlanoConta planoContaOrigem, final IntegracaoComunicadoProducao integracao,
                                       final String historico, PlanoConta debito, PlanoConta credito, final Empresa emp) throws ExceptionReflection, ExceptionInvalidData {
        // Falls back to the row's own plano when neither a transitory nor a default credit plano
        // is set.
        if (credito == null) {
            credito = planoContaOrigem;
        }
        // A negative value swaps the two sides and is posted as its absolute value; for example,
        // -150.0 with debit D and credit C posts 150.0 with D and C exchanged. Zero and positive
        // values keep the original order.
        if (valor < 0.00) {
            PlanoConta temp = credito;
            credito = debito;
            debito = temp;
        }
        valor = Math.abs(valor);
        // The entry is built with the integration's empresa and dated with the lote date; emp is
        // used only when adding it to the lote, and both callers pass the integration's empresa.
        Lancamento lanc = newLancamento(debito, credito, valor, lote.getDataLote(), historico, null, integracao.getEmpresa());
        addLancamentoLote(lote, lanc, emp);
    }

    /**
     * Delegates to the base history builder for parameter type INTEGRACAO_COM_PRODUCAO with this
     * plano row as the source; the cell overload below differs only in the key string it passes.
     */
    public String getHistorico(final AnaliseCustoPlanoConta analiseCustoPC) throws ExceptionReflection, ExceptionInvalidData {
        return super.getHistorico(EnumConstParamHistLancCtb.INTEGRACAO_COM_PRODUCAO, "HIST.ERP.0940.002", analiseCustoPC);
    }

    public String getHistorico(final AnaliseCustoPlanoContaCel analiseCustoPC) throws ExceptionReflection, ExceptionInvalidData {
        return super.getHistorico(EnumConstParamHistLancCtb.INTEGRACAO_COM_PRODUCAO, "HIST.ERP.0940.003", analiseCustoPC);
    }

}
