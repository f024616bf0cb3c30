/*
 * Turns a stock-requisition integration into accounting entries. Each integration item walks its
 * requisitions and their lines, filtering lines by stock centre, nature and the optional species,
 * subspecies and nature lists, then looks up a parametrization for each line and builds a main
 * entry plus an optional additional entry. The entries go into a lot obtained from the base class
 * helper, which can merge them and drop zero values before the lot is stored back on the item.
 * Missing parametrizations are reported as errors and zero values as warnings on the validator
 * passed down, and the same cache list reaches every parametrization lookup.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.requisicao;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.opcoescontabeis.EnumConstOpContTpComReq;
import com.fenrevio.basementor.constants.enums.paramhistoricolancctb.EnumConstParamHistLancCtb;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicao;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoEspecie;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoItem;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoNaturezaRequisicao;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoSubespecie;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbrequisicao.ServiceParametrizacaoCtbRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;
import com.fenrevio.basementorvalidator.entities.impl.integracaorequisicao.ValidIntegracaoRequisicao;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentoRequisicao extends CompLancamentoBase {

    /**
     * Resolves the parametrization from the company group, product and requisition nature; used
     * only by getParametrizacao.
     */
    final ServiceParametrizacaoCtbRequisicaoImpl serviceParamReq;

    public CompLancamentoRequisicao(ServiceParametrizacaoCtbRequisicaoImpl serviceParamReq, SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao,
                                    SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.serviceParamReq = serviceParamReq;
    }

    /**
     * Reads the integration-wide options once and applies them to every item, so each item gets
     * its own lot. Only gerarLancAnalitico is turned into a boolean here; the other flags travel
     * as raw Short values and are compared against 1 further down.
     */
    public void gerarLancamentos(IntegracaoRequisicao integ, OpcoesContabeis opcoesContabeis, List<ParametrizacaoCtbRequisicao> cacheParam, ValidIntegracaoRequisicao validIntegracaoRequisicao) throws ExceptionInvalidData, ExceptionReflection {
        for (IntegracaoRequisicaoItem item : integ.getItens()) {
            gerarLancamentos(item, integ.getEspecies(), integ.getSubespecies(), integ.getNaturezasRequisicao(), integ.getExcluirItensCustoZero(),
                    ToolMethods.isAffirmative(integ.getGerarLancAnalitico()), integ.getGerarLancCentroCusto(), opcoesContabeis, integ.getEmpresa(), cacheParam, validIntegracaoRequisicao);
        }
    }

    /**
     * Public per-item entry point that only forwards to contabilizarRequisicoes with the same
     * arguments.
     */
    public void gerarLancamentos(IntegracaoRequisicaoItem item, List<IntegracaoRequisicaoEspecie> especies, List<IntegracaoRequisicaoSubespecie> subEspecies, List<IntegracaoRequisicaoNaturezaRequisicao> naturezas,
                                 Short excluirItensCustoZero, boolean gerarAnalitico, Short integrarLancamentoCtb, OpcoesContabeis opcoesContabeis, Empresa empresa, List<ParametrizacaoCtbRequisicao> cacheParam,
                                 ValidIntegracaoRequisicao validIntegracaoRequisicao) throws ExceptionInvalidData, ExceptionReflection {
        contabilizarRequisicoes(item, especies, subEspecies, naturezas, excluirItensCustoZero, gerarAnalitico, integrarLancamentoCtb, opcoesContabeis, empresa, cacheParam, validIntegracaoRequisicao);
    }

    private void contabilizarRequisicoes(IntegracaoRequisicaoItem item, List<IntegracaoRequisicaoEspecie> especies, List<IntegracaoRequisicaoSubespecie> subEspecies, List<IntegracaoRequisicaoNaturezaRequisicao> naturezas, Short excluirLancCustoZero,
                                         boolean gerarAnalitico, Short integrarLancamentoCtb, OpcoesContabeis opcoesContabeis, Empresa empresa, List<ParametrizacaoCtbRequisicao> cacheParam,
                                         ValidIntegracaoRequisicao validIntegracaoRequisicao) throws ExceptionInvalidData, ExceptionReflection {
        // Filled by the nested loops below; each line of a requisition can add zero, one or two
        // entries.
        List<Lancamento> lancamentos = new LinkedList<>();
        getLancamentosRequisicoesAgrupadas(item, lancamentos, especies, subEspecies, naturezas, integrarLancamentoCtb, opcoesContabeis, cacheParam, validIntegracaoRequisicao);
        // Returns early only when nothing was built and the item has no lot yet. An item that
        // already owns a lot still goes through lot creation, merging and zero removal even with
        // no new entries.
        if (lancamentos.isEmpty() && item.getLoteContabil() == null) {
            return;
        }
        LoteContabil lote = item.getLoteContabil();
        // The returned lot replaces the item's previous reference and is the one all entries are
        // added to and later stored back on the item.
        lote = helperLoteContabil.criarLoteContabil(lote, item.getDataLote(), empresa, ConstEnumOrigemLoteContabil.INTEGRACAO_REQUISICAO_ITEM);
        for (Lancamento lancamento : lancamentos) {
            addLancamentoLote(lote, lancamento, empresa);
        }
        // Without analytic mode the entries in the lot are merged by the base class, so detail per
        // requisition line is not kept.
        if (!gerarAnalitico) {
            aglutinarLancamentos(lote);
        }
        // Only the value 1 turns on removal; null or any other value keeps zero-value entries.
        // Removal runs after merging, so it looks at the merged entries.
        if (isEquals((short) 1, excluirLancCustoZero)) {
            removerLancValorZero(lote);
        }
        item.setLoteContabil(lote);
    }

    private void getLancamentosRequisicoesAgrupadas(IntegracaoRequisicaoItem item, List<Lancamento> lancamentos, List<IntegracaoRequisicaoEspecie> especies, List<IntegracaoRequisicaoSubespecie> subEspecies, List<IntegracaoRequisicaoNaturezaRequisicao> naturezas,
                                                    Short integrarLancamentoCtb, OpcoesContabeis opcoesContabeis, List<ParametrizacaoCtbRequisicao> cacheParam, ValidIntegracaoRequisicao validIntegracaoRequisicao) throws ExceptionInvalidData, ExceptionReflection {
        // Requisitions rejected by the option-based check are skipped entirely, with none of their
        // lines examined.
        for (Requisicao vo : item.getRequisicoes()) {
            if (isContabilizavel(vo, opcoesContabeis)) {
                buildLancRequisicao(vo, lancamentos, especies, subEspecies, naturezas, integrarLancamentoCtb, item.getDataLote(), cacheParam, validIntegracaoRequisicao);
            }
        }
    }

    /**
     * Uses the requisition's own company for every line, not the integration's company passed
     * higher up.
     */
    private void buildLancRequisicao(Requisicao vo, List<Lancamento> lancamentos, List<IntegracaoRequisicaoEspecie> especies, List<IntegracaoRequisicaoSubespecie> subEspecies, List<IntegracaoRequisicaoNaturezaRequisicao> naturezas,
                                     Short integrarLancamentoCtb, Date dataLote, List<ParametrizacaoCtbRequisicao> cacheParam, ValidIntegracaoRequisicao validIntegracaoRequisicao) throws ExceptionInvalidData, ExceptionReflection {
        for (ItemRequisicao itemRequisicao : vo.getItensRequisicao()) {
            gerarLancItemRequisicao(vo.getEmpresa(), itemRequisicao, lancamentos, especies, subEspecies, naturezas, integrarLancamentoCtb, dataLote, cacheParam, validIntegracaoRequisicao);
        }
    }

    /**
     * Builds the main entry. The debit comes from the caller, while the credit is the
     * parametrization's credit account or, when that is null, the product's own account. Returns
     * null when no parametrization is found.
     */
    private Lancamento buildLancamentos(
            ItemRequisicao itemRequisicao, PlanoConta debito, Double valor, Date dataLote, Empresa empresa, Short integrarLancamentoCtb, List<ParametrizacaoCtbRequisicao> cache, ValidGenericEntitiesImpl validIntegracaoRequisicao) throws ExceptionInvalidData, ExceptionReflection {
        ParametrizacaoCtbRequisicao param = getParametrizacao(itemRequisicao, empresa, cache, validIntegracaoRequisicao);
        if (param == null) {
            return null;
        }
        PlanoConta credito = param.getPlanoContaCredito();
        if (credito == null) {
            credito = itemRequisicao.getProduto().getPlanoConta();
        }
        // 1 = lancamento com centro de custo
        if (isEquals(integrarLancamentoCtb, (short) 1)) {
            return newLancamento(debito, credito, valor, dataLote, getHistorico(itemRequisicao), null, empresa, itemRequisicao.getCentroCusto());
        }
        // Any value other than 1, null included, builds the entry without a cost centre.
        return newLancamento(debito, credito, valor, dataLote, getHistorico(itemRequisicao), null, empresa);
    }

    /**
     * Builds the additional entry with the same value as the main entry but its own debit and
     * credit accounts and history text. Returns null unless both additional accounts are set, so a
     * missing one silently yields only the main entry.
     */
    private Lancamento buildLancamentosAd(
            ItemRequisicao itemRequisicao, double valor, Date dataLote, Empresa empresa, Short integrarLancamentoCtb, List<ParametrizacaoCtbRequisicao> cacheParam, ValidGenericEntitiesImpl validIntegracaoRequisicao) throws ExceptionInvalidData, ExceptionReflection {
        ParametrizacaoCtbRequisicao param = getParametrizacao(itemRequisicao, empresa, cacheParam, validIntegracaoRequisicao);
        if (param == null) {
            return null;
        }
        if (param.getPlanoContaCredAd() != null && param.getPlanoContaDebAd() != null) {
            PlanoConta debito = param.getPlanoContaDebAd();
            PlanoConta credito = param.getPlanoContaCredAd();
            if (isEquals(integrarLancamentoCtb, (short) 1)) {
                return newLancamento(debito, credito, valor, dataLote, getHistoricoAd(itemRequisicao), null, empresa, itemRequisicao.getCentroCusto());
            }
            return newLancamento(debito, credito, valor, dataLote, getHistoricoAd(itemRequisicao), null, empresa);
        }
        return null;
    }

    private void gerarLancItemRequisicao(Empresa empresa, ItemRequisicao itemRequisicao, List<Lancamento> lancamentos, List<IntegracaoRequisicaoEspecie> especies, List<IntegracaoRequisicaoSubespecie> subEspecies, List<IntegracaoRequisicaoNaturezaRequisicao> naturezas,
                                         Short integrarLancamentoCtb, Date dataLote, List<ParametrizacaoCtbRequisicao> cacheParam, ValidIntegracaoRequisicao validIntegracaoRequisicao) throws ExceptionInvalidData, ExceptionReflection {
        // Lines outside the required stock centre type or without an accountable nature are
        // dropped without any message.
        if (!isContabilizavel(itemRequisicao)) {
            return;
        }
        // Each filter list only restricts when it is non-empty; an empty list accepts everything.
        // Example: species empty, subspecies holding S1, natures empty, so only products whose
        // subspecies equals S1 pass.
        if ((especies.isEmpty() || contemEspecie(especies, itemRequisicao.getProduto().getEspecie()))
                && (subEspecies.isEmpty() || contemSubEspecie(subEspecies, itemRequisicao.getProduto().getSubEspecie()))
                && (naturezas.isEmpty() || contemNatRequisicao(naturezas, itemRequisicao.getNaturezaRequisicao()))) {
            // This first lookup only decides whether to build entries and supplies the debit
            // account; the builders below look the parametrization up again for the credit and
            // additional accounts.
            ParametrizacaoCtbRequisicao param = getParametrizacao(itemRequisicao, empresa, cacheParam, (ValidGenericEntitiesImpl) validIntegracaoRequisicao);
            // A null result was already reported as an error by getParametrizacao, so the line is
            // just skipped here.
            if (param != null) {
                lancamentos.addAll(buildLancamentosItemReq(param.getPlanoConta(), itemRequisicao, empresa, dataLote, integrarLancamentoCtb, cacheParam, (ValidGenericEntitiesImpl) validIntegracaoRequisicao));
            }
        }
    }

    /**
     * Returns a list of zero, one or two entries: the main one first, then the additional one. The
     * caller adds them in that order.
     */
    public List<Lancamento> buildLancamentosItemReq(
            PlanoConta planoContaDeb, ItemRequisicao itemRequisicao, Empresa empresa, Date dataLote, Short integrarLancamentoCtb, List<ParametrizacaoCtbRequisicao> cache, ValidGenericEntitiesImpl valid) throws ExceptionInvalidData, ExceptionReflection {
        List<Lancamento> ret = new LinkedList<>();
        double valor = getValor(itemRequisicao);
        // A value without data only produces a warning naming the requisition and product. The
        // entries are still built with that value, and whether they survive is left to the
        // zero-removal option at lot level.
        if (!ToolMethods.isWithData(valor)) {
            valid.addWarn(new ValidMessages.Code("W.ERP.0375.001", new Object[]{itemRequisicao.getRequisicao(), itemRequisicao.getProduto()}), itemRequisicao);
        }
        Lancamento l = buildLancamentos(itemRequisicao, planoContaDeb, valor, dataLote, empresa, integrarLancamentoCtb, cache, valid);
        if (l != null) {
            ret.add(l);
        }
        l = buildLancamentosAd(itemRequisicao, valor, dataLote, empresa, integrarLancamentoCtb, cache, valid);
        if (l != null) {
            ret.add(l);
        }
        return ret;
    }

    /**
     * Quantity times the accounting average price, rounded by the base class helper. Example:
     * quantity 3 and price 2.5 give 7.5 before rounding.
     */
    public double getValor(ItemRequisicao itemRequisicao) {
        return arrredondarNumero(itemRequisicao.getQuantidadeTotal() * itemRequisicao.getValorPrecoMedioCont());
    }

    /**
     * All three conditions must hold: the stock centre type is the own-stock value, a nature is
     * present, and that nature's accountable flag equals 1.
     */
    public boolean isContabilizavel(ItemRequisicao itemRequisicao) {
        CentroEstoque centroEstoque = itemRequisicao.getCentroEstoque();
        // The stock centre is dereferenced without a null check, so every line reaching here must
        // carry one.
        if (!isEquals(centroEstoque.getTipoEstProprioTerceiros(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue())) {
            return false;
        }
        if (itemRequisicao.getNaturezaRequisicao() == null) {
            return false;
        }
        if (!isEquals(itemRequisicao.getNaturezaRequisicao().getContabilizavel(), (short) 1)) {
            return false;
        }
        return true;
    }

    /**
     * When nothing is found, the error is attached to the requisition rather than the line and
     * carries the company, nature and product as arguments. Null is returned so callers can skip
     * the line.
     */
    public ParametrizacaoCtbRequisicao getParametrizacao(ItemRequisicao itemRequisicao, Empresa empresa, List<ParametrizacaoCtbRequisicao> cache, ValidGenericEntitiesImpl validIntegracaoRequisicao) throws ExceptionInvalidData {
        ParametrizacaoCtbRequisicao found = serviceParamReq.get(empresa.getGrupoEmpresa(), itemRequisicao.getProduto(), itemRequisicao.getNaturezaRequisicao(), cache);
        if (found == null) {
            validIntegracaoRequisicao.addError(new ValidMessages.Code("E.ERP.0375.001", new Object[]{empresa, itemRequisicao.getNaturezaRequisicao(), itemRequisicao.getProduto()}), itemRequisicao.getRequisicao());
        }
        return found;
    }

    /**
     * With the separate-accounting option every requisition qualifies. Otherwise requisitions tied
     * to a production report item are left out.
     */
    private boolean isContabilizavel(Requisicao vo, OpcoesContabeis opcoesContabeis) {
        if (isEquals(opcoesContabeis.getOpcoesContabeisComProdReq().getTipoIntegracaCom(), EnumConstOpContTpComReq.CONTABILIZAR_SEPARADAMENTE.getValue())) {
            return true;
        }
        if (vo.getItemComunicadoProducao() != null) {
            return false;
        }
        return true;
    }

    /**
     * History text for the main entry; it differs from the additional one only in the message code
     * passed to the base class.
     */
    public String getHistorico(ItemRequisicao item) throws ExceptionReflection, ExceptionInvalidData {
        return super.getHistorico(EnumConstParamHistLancCtb.INTEGRACAO_REQUISICAO, "HIST.ERP.0375.001", item);
    }

    /**
     * History text for the additional entry, built from the same parameter type as the main entry
     * with the second message code.
     */
    public String getHistoricoAd(ItemRequisicao item) throws ExceptionReflection, ExceptionInvalidData {
        return super.getHistorico(EnumConstParamHistLancCtb.INTEGRACAO_REQUISICAO, "HIST.ERP.0375.002", item);
    }

    /**
     * Linear scan using ToolMethods.isEquals; returns on the first match.
     */
    private boolean contemEspecie(List<IntegracaoRequisicaoEspecie> especies, Especie especie) {
        for (IntegracaoRequisicaoEspecie e : especies) {
            if (ToolMethods.isEquals(e.getEspecie(), especie)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as contemEspecie, applied to the subspecies list.
     */
    private boolean contemSubEspecie(List<IntegracaoRequisicaoSubespecie> subespecies, SubEspecie subespecie) {
        for (IntegracaoRequisicaoSubespecie e : subespecies) {
            if (ToolMethods.isEquals(e.getSubEspecie(), subespecie)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as contemEspecie, matching the line's requisition nature.
     */
    private boolean contemNatRequisicao(List<IntegracaoRequisicaoNaturezaRequisicao> naturezas, NaturezaRequisicao naturezaRequisicao) {
        for (IntegracaoRequisicaoNaturezaRequisicao e : naturezas) {
            if (ToolMethods.isEquals(e.getNaturezaRequisicao(), naturezaRequisicao)) {
                return true;
            }
        }
        return false;
    }

}
