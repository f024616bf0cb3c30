/*
 * Turns the ItemComunicadoProducao records of a production integration into Lancamento entries and
 * gathers them into one LoteContabil per IntegracaoComProducaoItem. Control runs from the
 * integration through each batch item, its linked comunicados and their items. Each item that
 * passes isContabilizar and has a product parametrization yields an other-costs entry, material
 * entries and, for the INTEGRACAO_ANALISE_CUSTOS type, one more cost entry. The
 * tipoContabComunicado option switches each value between costs summed inside the date window and
 * totals stored on the item. The caller's caches and validator are shared by all items, and
 * problems are recorded there as errors or warnings rather than thrown.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.comunicadoproducao;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.integracaocomunicadoprod.ConstEnumIntegracaoComunicadoProd;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.opcoescontabeis.EnumConstOpContabeisTipoContComunicado;
import com.fenrevio.basementor.constants.enums.paramhistoricolancctb.EnumConstParamHistLancCtb;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IntegComProdItemComunicadoProd;
import com.fenrevio.basementor.model.vo.IntegracaoComProducaoItem;
import com.fenrevio.basementor.model.vo.IntegracaoComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemComProdOutrosCustos;
import com.fenrevio.basementor.model.vo.ItemComposicaoCusto;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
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
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbcomprod.ServiceParametrizacaoCtbComProdImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidMessages;
import com.fenrevio.basementorvalidator.entities.impl.integracaocomunicadoproducao.ValidIntegracaoComunicadoProducao;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.DoubleStream;

import org.springframework.stereotype.Component;

/**
 * Holds no per-run state of its own: entry lists, parametrization caches and the validator all
 * arrive as arguments. gerarLancamentosMateriais is protected so a subclass can replace the
 * material step.
 */
@Component
public class CompLancComProducao extends CompLancamentoBase {

    /**
     * Finds the ParametrizacaoCtbComProd for a company group and product; in this class it is
     * reached only through getParametrizacaoCtbCom.
     */
    protected final ServiceParametrizacaoCtbComProdImpl serviceParamCtb;

    /**
     * All dependencies except serviceParamCtb go to CompLancamentoBase, which supplies the
     * inherited helperLoteContabil, newLancamento, addLancamentoLote, aglutinarLancamentos and
     * getHistorico used below.
     */
    public CompLancComProducao(
            ServiceParametrizacaoCtbComProdImpl serviceParamCtb,
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.serviceParamCtb = serviceParamCtb;
    }

    /**
     * Handles each IntegracaoComProducaoItem separately, so each one gets its own batch.
     * getGerarLancAnalitico is read through ToolMethods.isAffirmative. getGerarLancCentroCusto
     * becomes the integrarLancamentoCtb flag that decides whether entries carry a cost centre.
     */
    void getLancamentosComunicadoProducao(IntegracaoComunicadoProducao integracao, OpcoesContabeis op,
                                          List<ParametrizacaoCtbComProd> cache, ValidIntegracaoComunicadoProducao validInteg,
                                          List<ParametrizacaoCtbRequisicao> cacheParamReq) throws ExceptionInvalidData, ExceptionReflection {
        for (IntegracaoComProducaoItem item : integracao.getItensLotesContabeisDia()) {
            getLancamentosComunicadoProducao(item,
                    ToolMethods.isAffirmative(integracao.getGerarLancAnalitico()),
                    integracao.getGerarLancCentroCusto(),
                    integracao.getDataInicial(),
                    integracao.getDataFinal(),
                    op, cache, validInteg, cacheParamReq
            );
        }

    }

    /**
     * Collects the item's entries into a fresh list first, then writes them into a batch. An
     * existing batch on the item is handed to criarLoteContabil with the item's date, company and
     * origin, and the result is stored back on the item.
     */
    void getLancamentosComunicadoProducao(IntegracaoComProducaoItem item,
                                          Boolean gerarLancAnalitico, Short integrarLancamentoCtb,
                                          Date dataInicial, Date dataFinal,
                                          OpcoesContabeis op,
                                          List<ParametrizacaoCtbComProd> cache,
                                          ValidIntegracaoComunicadoProducao validInteg,
                                          List<ParametrizacaoCtbRequisicao> cacheParamReq) throws ExceptionInvalidData, ExceptionReflection {
        List<Lancamento> lanc = new LinkedList<>();
        // The transitory account from the options is used later only as the credit side of the
        // cost-analysis entry.
        getLancamentosComunicadoProducao(lanc, item, op.getOpcoesContabeisComProdReq().getPcDebitoTrans(),
                item.getIntegracaoComunicadoProd().getEmpresa(), integrarLancamentoCtb, dataInicial, dataFinal, op, cache, validInteg, cacheParamReq);
        // With nothing to post and no earlier batch, the item is left without one. An existing
        // batch still goes through criarLoteContabil even when the new list is empty.
        if (lanc.isEmpty() && item.getLoteContabil() == null) {
            return;
        }
        LoteContabil lote = item.getLoteContabil();
        lote = helperLoteContabil.criarLoteContabil(lote, item.getDataLote(),
                item.getIntegracaoComunicadoProd().getEmpresa(), ConstEnumOrigemLoteContabil.INTEGRACAO_COM_PRODUCAO_ITEM);
        for (Lancamento lancamento : lanc) {
            addLancamentoLote(lote, lancamento, item.getIntegracaoComunicadoProd().getEmpresa());
        }
        // Condensing runs only after every entry has been added, so aglutinarLancamentos sees the
        // whole batch; analytic mode keeps the entries one by one.
        if (!gerarLancAnalitico) {
            aglutinarLancamentos(lote);
        }
        item.setLoteContabil(lote);
    }

    private void getLancamentosComunicadoProducao(List<Lancamento> lancamentos, IntegracaoComProducaoItem item, PlanoConta pcTransitoria, Empresa empresa, Short integrarLancamentoCtb, Date dataInicial, Date dataFinal, OpcoesContabeis opcoesContabeis, List<ParametrizacaoCtbComProd> cache, ValidIntegracaoComunicadoProducao validInteg, List<ParametrizacaoCtbRequisicao> cacheParamReq) throws ExceptionInvalidData, ExceptionReflection {
        for (IntegComProdItemComunicadoProd vo : item.getComunicadosProducao()) {
            // Links with no comunicado attached are skipped instead of failing.
            if (vo.getComunicadoProducao() != null) {
                for (ItemComunicadoProducao itemComunicado : vo.getComunicadoProducao().getItemComunicadoProducao()) {
                    getLancamentosComunicadoProducao(lancamentos, item, itemComunicado, pcTransitoria, empresa, integrarLancamentoCtb, dataInicial, dataFinal, opcoesContabeis, cache, validInteg, cacheParamReq);
                }
            }
        }
    }

    /**
     * Fixed order per item: eligibility filter, parametrization lookup, other costs, materials,
     * then the cost-analysis entry. All steps share the same param and append to the same list.
     */
    private void getLancamentosComunicadoProducao(List<Lancamento> lancamentos, IntegracaoComProducaoItem item, ItemComunicadoProducao itemComunicado, PlanoConta pcTransitoria, Empresa empresa, Short integrarLancamentoCtb, Date dataInicial, Date dataFinal, OpcoesContabeis opcoesContabeis, List<ParametrizacaoCtbComProd> cache, ValidIntegracaoComunicadoProducao validInteg, List<ParametrizacaoCtbRequisicao> cacheParamReq) throws ExceptionInvalidData, ExceptionReflection {

        if (!isContabilizar(itemComunicado, dataInicial, dataFinal, opcoesContabeis)) {
            return;
        }

        // The lookup uses the company's group and the item's product and goes through the caller's
        // cache.
        ParametrizacaoCtbComProd param = this.getParametrizacaoCtbCom(empresa.getGrupoEmpresa(), itemComunicado, cache);

        // Without a parametrization the item records error E.ERP.0940.002 and is dropped entirely,
        // so none of its entries are produced.
        if (param == null) {
            validInteg.addError(new ValidMessages.Code("E.ERP.0940.002", itemComunicado.getComunicadoProducao(), itemComunicado.getProduto()), cache);
            return;
        }

        Double vlrTotalOutrosCustos = getValorOutrosCustos(itemComunicado, opcoesContabeis, dataInicial, dataFinal);
        gerarLancOutrosCustos(lancamentos, vlrTotalOutrosCustos, itemComunicado, empresa, integrarLancamentoCtb, param);
        gerarLancamentosMateriais(lancamentos, item, itemComunicado, empresa, integrarLancamentoCtb, opcoesContabeis, dataInicial, dataFinal, param, validInteg, cacheParamReq);

        // Only the INTEGRACAO_ANALISE_CUSTOS type posts this extra entry: it credits the
        // transitory account and debits the parametrized account.
        if (ToolMethods.isEquals(item.getIntegracaoComunicadoProd().getTipoIntegracao(), ConstEnumIntegracaoComunicadoProd.INTEGRACAO_ANALISE_CUSTOS.value)) {
            Double valor;
            if (TMethods.isEquals(opcoesContabeis.getOpcoesContabeisComProdReq().getTipoContabComunicado(),
                    EnumConstOpContabeisTipoContComunicado.CONTABILIZAR_CUSTO_ITEM.getValue())) {
                valor = getValorIntegracaoCustoItem(itemComunicado, dataInicial, dataFinal);
            } else {
                valor = itemComunicado.getValorCustoIndireto();
            }
            // A value rejected by isWithData only adds warning W.ERP.0940.001; the entry is still
            // attempted with that value.
            if (!ToolMethods.isWithData(valor)) {
                validInteg.addWarn(new ValidMessages.Code("W.ERP.0940.001", itemComunicado.getComunicadoProducao(), itemComunicado.getProduto()), item);
            }
            this.gerarLancamentos(lancamentos, valor, item.getDataLote(), pcTransitoria, param.getPlanoConta(), empresa, itemComunicado.getCentroCusto(), integrarLancamentoCtb,
                    super.getHistorico(EnumConstParamHistLancCtb.INTEGRACAO_COM_PRODUCAO, "HIST.ERP.0940.005", itemComunicado));
        }

    }

    /**
     * Sums getValorReal over composition costs that have a reference date inside the window. The
     * window is dataInicial before dataUltHora(reference), and dataUltHora(dataFinal) after the
     * reference. Only positive amounts count: window values 10, -5, 0 and 3 give 13. With no
     * matching rows the result is 0.
     */
    protected Double getValorIntegracaoCustoItem(ItemComunicadoProducao itemComunicado, Date dataInicial, Date dataFinal) {
        Double valor = 0d;
        for (ItemComposicaoCusto icc : itemComunicado.getItemComposicaoCusto()) {
            if (TMethods.isNotNull(icc.getDataReferencia()) && dataInicial.before(ToolDate.dataUltHora(icc.getDataReferencia())) && ToolDate.dataUltHora(dataFinal).after(icc.getDataReferencia()) && icc.getValorReal() > 0.0) {
                valor += icc.getValorReal();
            }
        }
        return valor;
    }

    /**
     * Posts one entry for the item's material cost, crediting the parametrization's credit account
     * and debiting its main account. The value is the windowed item cost in
     * CONTABILIZAR_CUSTO_ITEM mode. Otherwise it is getValorCustoMatPrima plus
     * getValorCustoEmProcesso, for example 120 + 30 = 150.
     */
    protected void gerarLancamentosMateriais(List<Lancamento> lancamentos, IntegracaoComProducaoItem item, ItemComunicadoProducao itemComunicado, Empresa empresa, Short integrarLancamentoCtb, OpcoesContabeis opcoesContabeis, Date dataInicial, Date dataFinal, ParametrizacaoCtbComProd param, ValidIntegracaoComunicadoProducao validInteg, List<ParametrizacaoCtbRequisicao> cacheParam) throws ExceptionInvalidData, ExceptionReflection {
        Double valor = 0d;
        if (TMethods.isEquals(opcoesContabeis.getOpcoesContabeisComProdReq().getTipoContabComunicado(),
                EnumConstOpContabeisTipoContComunicado.CONTABILIZAR_CUSTO_ITEM.getValue())) {
            valor = getValorIntegracaoCustoItem(itemComunicado, dataInicial, dataFinal);
        } else {
            valor = itemComunicado.getValorCustoMatPrima() + itemComunicado.getValorCustoEmProcesso();
        }

        // Warning W.ERP.0940.002 does not stop the entry from being generated.
        if (!ToolMethods.isWithData(valor)) {
            validInteg.addWarn(new ValidMessages.Code("W.ERP.0940.002", itemComunicado.getComunicadoProducao(), itemComunicado.getProduto()), item);
        }

        this.gerarLancamentos(lancamentos, valor, item.getDataLote(), param.getPlanoContaCredito(), param.getPlanoConta(),
                empresa, itemComunicado.getCentroCusto(), integrarLancamentoCtb, getHistorico(itemComunicado));
    }

    /**
     * Posts at most one entry, carrying the whole valorOutrosCustos total rather than a single
     * row's amount. The credit account and history come from the first row, dated by the
     * comunicado's getDataEntradaSaida.
     */
    private void gerarLancOutrosCustos(List<Lancamento> lancamentos, Double valorOutrosCustos, ItemComunicadoProducao itemComunicado, Empresa empresa, Short integrarLancamentoCtb, ParametrizacaoCtbComProd param) throws ExceptionReflection, ExceptionInvalidData {

        for (ItemComProdOutrosCustos item : itemComunicado.getItensOutrosCustos()) {
            PlanoConta pcCred = null;
            // The credit account is the getPlanoContaDeb of the origin document's item, checked in
            // this order. It stays null when no origin is set.
            if (item.getGradeItemNFTerceirosOrigem() != null) {
                pcCred = item.getGradeItemNFTerceirosOrigem().getItemNotaTerceiros().getPlanoContaDeb();
            } else if (item.getGradeItemNFPropriaOrigem() != null) {
                pcCred = item.getGradeItemNFPropriaOrigem().getItemNotaFiscalPropria().getPlanoContaDeb();
            } else if (item.getRpsOrigem() != null) {
                pcCred = item.getGradeItemNFTerceirosOrigem().getItemNotaTerceiros().getPlanoContaDeb();
            }

            // The total does not change between iterations, so a positive total always posts on
            // the first row and stops. Rows of 40 and 60 give one entry of 100. A total of 0 or
            // less posts nothing.
            if (valorOutrosCustos > 0.0) {
                this.gerarLancamentos(lancamentos, valorOutrosCustos, itemComunicado.getComunicadoProducao().getDataEntradaSaida(), pcCred,
                        param.getPlanoConta(), empresa, itemComunicado.getCentroCusto(),
                        integrarLancamentoCtb, getHistoricoOutrosCustos(item));
                break;
            }
        }
    }

    /**
     * In CONTABILIZAR_CUSTO_ITEM mode, adds only positive row values whose reference date falls in
     * the same window as getValorIntegracaoCustoItem. An empty list gives 0.
     */
    private Double getValorOutrosCustos(ItemComunicadoProducao itemComunicado, OpcoesContabeis opcoesContabeis, Date dataInicial, Date dataFinal) {
        if (TMethods.isEquals(opcoesContabeis.getOpcoesContabeisComProdReq().getTipoContabComunicado(),
                EnumConstOpContabeisTipoContComunicado.CONTABILIZAR_CUSTO_ITEM.getValue())) {
            Double valorItem = 0d;
            for (ItemComProdOutrosCustos item : itemComunicado.getItensOutrosCustos()) {
                if (TMethods.isNotNull(item.getDataReferencia()) && dataInicial.before(ToolDate.dataUltHora(item.getDataReferencia())) && ToolDate.dataUltHora(dataFinal).after(item.getDataReferencia()) && item.getValor() > 0.0) {
                    valorItem += item.getValor();
                }
            }
            return valorItem;
        }
        // Outside that mode, every row's value is summed with no date or sign filter, so rows of
        // 50 and -20 give 30.
        DoubleStream valorItem = itemComunicado.getItensOutrosCustos().stream().mapToDouble(i -> i.getValor());
        return valorItem.sum();
    }

    /**
     * The parameters arrive credit first, but newLancamento receives the debit account first. Only
     * integrarLancamentoCtb equal to 1 passes the cost centre on.
     */
    private void gerarLancamentos(List<Lancamento> lancamentos, Double valor, Date dataLote, PlanoConta planoContaCred, PlanoConta planoContaDeb,
                                  Empresa empresa, CentroCusto centroCusto, Short integrarLancamentoCtb, String historico) throws ExceptionInvalidData {
        Lancamento l;
        if (ToolMethods.isEquals(integrarLancamentoCtb, (short) 1)) {
            l = newLancamento(planoContaDeb, planoContaCred, valor, dataLote, historico, null, empresa, centroCusto);
        } else {
            l = newLancamento(planoContaDeb, planoContaCred, valor, dataLote, historico, null, empresa);
        }
        // newLancamento may return null, and then nothing is appended.
        if (l != null) {
            lancamentos.add(l);
        }
    }

    /**
     * An item qualifies only if getContabilizavel is 1 and its stock centre is of the own-stock
     * type. In CONTABILIZAR_CUSTO_ITEM mode it also needs at least one composition cost in the
     * date window, and those amounts must sum to more than zero. Any other mode accepts the item
     * at once.
     */
    private boolean isContabilizar(ItemComunicadoProducao itemComunicado, Date dataInicial, Date dataFinal, OpcoesContabeis opcoesContabeis) {
        if (!isEquals(itemComunicado.getContabilizavel(), (short) 1)) {
            return false;
        }
        if (!isEquals(itemComunicado.getCentroEstoque().getTipoEstProprioTerceiros(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue())) {
            return false;
        }
        boolean encontrou = false;
        if (isEquals(opcoesContabeis.getOpcoesContabeisComProdReq().getTipoContabComunicado(),
                EnumConstOpContabeisTipoContComunicado.CONTABILIZAR_CUSTO_ITEM.getValue())) {

            Double valorCusto = 0d;
            if (TMethods.isWithData(itemComunicado.getItemComposicaoCusto())) {
                for (ItemComposicaoCusto item : itemComunicado.getItemComposicaoCusto()) {
                    // Unlike getValorIntegracaoCustoItem, negative amounts are included here:
                    // window values 5 and -8 sum to -3, so the item is rejected even though a row
                    // matched.
                    if (TMethods.isNotNull(item.getDataReferencia()) && dataInicial.before(ToolDate.dataUltHora(item.getDataReferencia())) && ToolDate.dataUltHora(dataFinal).after(item.getDataReferencia())) {
                        encontrou = true;
                        valorCusto += item.getValorReal();
                    }
                }
            }
            return valorCusto > 0.0 && encontrou;
        } else {
            return true;
        }
    }

    private ParametrizacaoCtbComProd getParametrizacaoCtbCom(GrupoEmpresa grupoEmpresa, ItemComunicadoProducao itemComunicado, List<ParametrizacaoCtbComProd> cache) {
        return serviceParamCtb.findParametrizacao(grupoEmpresa, itemComunicado.getProduto(), cache);
    }

    /**
     * Builds the material-entry history from code HIST.ERP.0940.001 and the item, through the base
     * class's parametrized history.
     */
    public String getHistorico(ItemComunicadoProducao item) throws ExceptionReflection, ExceptionInvalidData {
        return super.getHistorico(EnumConstParamHistLancCtb.INTEGRACAO_COM_PRODUCAO, "HIST.ERP.0940.001", item);
    }

    /**
     * Other-costs entries use history code HIST.ERP.0940.004, built from the cost row rather than
     * from the comunicado item.
     */
    private String getHistoricoOutrosCustos(ItemComProdOutrosCustos item) throws ExceptionReflection, ExceptionInvalidData {
        return super.getHistorico(EnumConstParamHistLancCtb.INTEGRACAO_COM_PRODUCAO, "HIST.ERP.0940.004", item);
    }

}
