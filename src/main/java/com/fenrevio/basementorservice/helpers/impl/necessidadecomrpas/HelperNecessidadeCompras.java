/*
 * Turns a list of purchase needs into one new purchase quotation, held in memory and returned, and
 * fills each supplier entry's fiscal record with tax rates. Control runs from
 * gerarCotacaoCompraFromNecessidade through buildCotacaoCompra, then, for each need,
 * findItemCotacaoCompra. That step either merges the need into an existing item or creates a new
 * item. A new item gets its supplier entries from one of three builders, and each builder calls
 * setFornecedorItemCotacaoCompraLivroFiscal, which ends with the ICMS ST calculation. The
 * quotation and the needs are mutated in place. Spring beans come from three injected fields and
 * also from ConfApplicationContext.getBean lookups.
 */
package com.fenrevio.basementorservice.helpers.impl.necessidadecomrpas;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.contsocial.EnumConstTipoCalcContSocial;
import com.fenrevio.basementor.constants.enums.impostos.funrural.EnumConstTipoCalcFunrural;
import com.fenrevio.basementor.constants.enums.impostos.lei10833.EnumConstTipoCalcLei10833;
import com.fenrevio.basementor.constants.enums.impostos.outros.EnumConstTipoCalcOutros;
import com.fenrevio.basementor.constants.enums.impostos.sestsenat.EnumConstTipoCalcSestSenat;
import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstTipoInss;
import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstTipoIrrf;
import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstTipoIss;
import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.fenrevio.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemUnidadeMedida;
import com.fenrevio.basementor.model.vo.LeadTimeFornProduto;
import com.fenrevio.basementor.model.vo.LeadTimeFornProdutoInfFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.calculovalores.BaseCalculoValores;
import com.fenrevio.basementorservice.components.contabil.CompParametrizacaoContabilNF;
import com.fenrevio.basementorservice.components.estoque.CompEstoque;
import com.fenrevio.basementorservice.components.notaterceiros.CompNotaTerceiros;
import com.fenrevio.basementorservice.helpers.impl.cotacaocompra.HelperCotacaoCompra;
import com.fenrevio.basementorservice.helpers.impl.cotacaocompra.HelperFornecedorItemCotCompra;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesestoque.HelperOpcoesEstoque;
import com.fenrevio.basementorservice.helpers.impl.produto.HelperProduto;
import com.fenrevio.basementorservice.service.impl.aliquotast.ServiceAliquotaStImpl;
import com.fenrevio.basementorservice.service.impl.cfop.ServiceCfopImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Lombok generates a constructor taking the three final fields, and Spring uses that constructor
 * to inject them when it builds this component.
 */
@Component
@AllArgsConstructor
public class HelperNecessidadeCompras {

    /**
     * Used once, after every need has been turned into an item, to set the quotation's maximum
     * delivery date.
     */
    private final HelperCotacaoCompra helperCotacaoCompra;
    /**
     * Supplies the accounting plan for supplier entries built from a preferential lead time;
     * criarFornecedoresItemCotacaoCompra fetches its own instance of this type from the
     * application context instead.
     */
    private final CompParametrizacaoContabilNF compParametrizacaoContabilNF;
    /**
     * Wraps the stock options so that findItemCotacaoCompra can read the option controlling
     * whether needs for the same grade/colour are merged into one item.
     */
    private final HelperOpcoesEstoque helperOpcoesEstoque;

    /**
     * Entry point. Needs are processed in list order, and the first need that already has a
     * generated item aborts the whole call with an exception. Needs handled before it have already
     * been linked to an item and had their situation changed, because each one is mutated inside
     * the loop. The returned quotation carries the header defaults, one item per need or per
     * merged group, the supplier entries for each item, and a combined observation.
     */
    @SuppressWarnings({"unchecked", "unused"})
    public CotacaoCompra gerarCotacaoCompraFromNecessidade(
            List<NecessidadeCompra> necessidades,
            List<HashMap> leadTimes,
            Usuario comprador, Empresa empresa,
            OpcoesCompraSuprimentos opcoesCompra, OpcoesContabeis opcoesContabeis, OpcoesEstoque opcoesEstoque) throws Exception {
        // The header is created first because each new item keeps a reference to it and takes its
        // registration date from it.
        CotacaoCompra cotacaoCompra = buildCotacaoCompra(empresa, comprador, opcoesCompra);
        String observacao = "";
        // Keyed by the need group's identifier, so a group shared by several needs contributes its
        // observation only once. Entries are later read in HashMap key order, not in input order.
        HashMap hh = new HashMap();
        // Both replication options take effect only when they equal SIM.
        Short gerarObsNecessidade = opcoesCompra.getReplicarObsNecessidadeCotacao();
        Short gerarObsGrupoNecessidade = opcoesCompra.getReplicarObsGrupoNecessidadeCotacao();
        for (NecessidadeCompra necessidadeCompra : necessidades) {
            // Each observation is followed by a space; observations "A" and "B" give "A B ", and
            // the final trim removes the trailing space.
            if ((necessidadeCompra.getObservacao() != null) && ToolMethods.isEquals(gerarObsNecessidade, (short) EnumConstantsMentorSimNao.SIM.getValue())) {
                observacao += necessidadeCompra.getObservacao() + " ";
            }
            if ((necessidadeCompra.getGrupoNecCompra() != null) && ToolMethods.isEquals(gerarObsGrupoNecessidade, (short) EnumConstantsMentorSimNao.SIM.getValue())) {
                hh.put(necessidadeCompra.getGrupoNecCompra().getIdentificador(), necessidadeCompra.getGrupoNecCompra().getObservacao());
            }
            // A need that already points to a generated quotation item cannot be quoted again. The
            // link is written at the end of findItemCotacaoCompra.
            if (necessidadeCompra.getItemCotacaoCompraGerada() == null) {
                buildItemCotacaoCompra(cotacaoCompra, leadTimes, necessidadeCompra, opcoesCompra, opcoesContabeis, opcoesEstoque);
                // The situation is changed only after the item and its suppliers were built, so a
                // need whose build threw keeps its old situation.
                necessidadeCompra.setSituacaoNecessidadeCompra(opcoesCompra.getSituacaoNecessidadeCotacao());
            } else {
                throw new Exception("A Necessidade de Compra " + necessidadeCompra.getIdentificador() +
                        " já possui uma Cotacao de Compra gerada: " + necessidadeCompra.getItemCotacaoCompraGerada().getCotacaoCompra().getIdentificador());
            }
        }
        // The keys are read as Long identifiers; the raw map makes this cast unchecked.
        Set<Long> set = hh.keySet();
        String obsGrupoNecessidade = "";
        // Null group observations are skipped; the others are joined with a space in between.
        for (Long id : set) {
            String ob = (String) hh.get(id);
            if (ob != null) {
                obsGrupoNecessidade += ob + " ";
            }
        }
        // Need observations "A B" and group observation "G" give "A B G". When both parts are
        // empty, the stored observation is a single space.
        cotacaoCompra.setObservacao(observacao.trim() + " " + obsGrupoNecessidade.trim());
        // Runs once every item and its supplier entries are attached to the quotation.
        helperCotacaoCompra.build(cotacaoCompra).definirDataMaxEntrega();
        return cotacaoCompra;
    }

    /**
     * Creates an open quotation header with no items. Its cotacao, registration and update
     * timestamps come from separate new Date() calls. The expected finish date is the cotacao date
     * plus the validity days from the options, for example 15 days later.
     */
    @SuppressWarnings("unchecked")
    private CotacaoCompra buildCotacaoCompra(Empresa empresa, Usuario comprador, OpcoesCompraSuprimentos opcoes) {
        CotacaoCompra cotacaoCompra = new CotacaoCompra();
        cotacaoCompra.setDataAtualizacao(ToolDate.toTimestamp(new Date()));
        cotacaoCompra.setDataCotacaoCompra(new Date());
        cotacaoCompra.setDataCadastro(new Date());
        // getDiasValidadeCotCompras is converted with shortValue, so the option must be non-null
        // here.
        cotacaoCompra.setDataPrevFinalizacao(ToolDate.nextDays(cotacaoCompra.getDataCotacaoCompra(), opcoes.getDiasValidadeCotCompras().shortValue()));
        cotacaoCompra.setEmpresa(empresa);
        // A new quotation always starts as not closed.
        cotacaoCompra.setFechada(EnumConstantsMentorSimNao.NAO.getValue());
        // A mutable empty list, because findItemCotacaoCompra appends new items to it.
        cotacaoCompra.setItensCotacaoCompra(new ArrayList<ItemCotacaoCompra>());
        cotacaoCompra.setUsuarioComprador(comprador);
        cotacaoCompra.setSituacaoCotacaoCompra(opcoes.getSituacaoCotacaoCompraCadastro());
        return cotacaoCompra;
    }

    /**
     * Links the need to the item that findItemCotacaoCompra chose. A newly created item already
     * holds the need, so the contains check adds it only when the need was merged into an existing
     * item, and the need never appears twice.
     */
    private void buildItemCotacaoCompra(
            CotacaoCompra cotacaoCompra,
            List<HashMap> leadTimes,
            NecessidadeCompra necessidadeCompra,
            OpcoesCompraSuprimentos opcoes,
            OpcoesContabeis opcoesContabeis,
            OpcoesEstoque opcoesEstoque) throws Exception {
        ItemCotacaoCompra itemCotacaoCompra = findItemCotacaoCompra(cotacaoCompra, leadTimes, necessidadeCompra, opcoes, opcoesContabeis, opcoesEstoque);
        if (!itemCotacaoCompra.getNecessidadesCompra().contains(necessidadeCompra)) {
            itemCotacaoCompra.getNecessidadesCompra().add(necessidadeCompra);
        }
    }

    /**
     * Returns the item the need belongs to. A match is reused only when merging is enabled;
     * otherwise a new item with its supplier entries is created and appended to the quotation.
     * Both paths record the item on the need.
     */
    @SuppressWarnings("unchecked")
    private ItemCotacaoCompra findItemCotacaoCompra(
            CotacaoCompra cotacaoCompra,
            List<HashMap> leadTimes,
            NecessidadeCompra necessidadeCompra,
            OpcoesCompraSuprimentos opcoes,
            OpcoesContabeis opcoesContabeis,
            OpcoesEstoque opcoesEstoque) throws Exception {
        ItemCotacaoCompra itemCotacaoCompra = null;
        // Merging happens only when the stock option UNIFICAR_ITENS_NECESSIDADE_COTACAO is
        // affirmative. Otherwise every need gets its own item.
        if (ToolMethods.isAffirmative(CompOpcoes.getOption(helperOpcoesEstoque.build(opcoesEstoque).getItens(),
                EnumConstOpEstoqueOp.UNIFICAR_ITENS_NECESSIDADE_COTACAO, Short.class))) {
            // The loop does not stop at the first match, so when several items qualify, the last
            // one in the list wins.
            for (ItemCotacaoCompra existentItemCotacaoCompra : cotacaoCompra.getItensCotacaoCompra()) {
                // Items must share the grade/colour identifier. A null operation nature or a null
                // cost centre on the need matches any item, so such a need can join an item
                // created for another nature or centre.
                if (ToolMethods.isEquals(existentItemCotacaoCompra.getGradeCor().getIdentificador(), necessidadeCompra.getGradeCor().getIdentificador())) {
                    if ((necessidadeCompra.getNaturezaOperacao() == null) || ToolMethods.isEquals(necessidadeCompra.getNaturezaOperacao(), existentItemCotacaoCompra.getNaturezaOperacao())) {
                        if ((necessidadeCompra.getCentroCusto() == null) || ToolMethods.isEquals(necessidadeCompra.getCentroCusto(), existentItemCotacaoCompra.getCentroCustoReq())) {
                            itemCotacaoCompra = existentItemCotacaoCompra;
                        }
                    }
                }
            }
        }
        if (itemCotacaoCompra == null) {
            itemCotacaoCompra = new ItemCotacaoCompra();
            // The need's own operation nature takes precedence; the purchasing options supply it
            // when the need has none.
            if (necessidadeCompra.getNaturezaOperacao() != null) {
                itemCotacaoCompra.setNaturezaOperacao(necessidadeCompra.getNaturezaOperacao());
            } else {
                itemCotacaoCompra.setNaturezaOperacao(opcoes.getNaturezaOperacao());
            }
            itemCotacaoCompra.setCotacaoCompra(cotacaoCompra);
            itemCotacaoCompra.setDataCadastro(cotacaoCompra.getDataCadastro());
            // The conversion factor defaults to 1.0 when the product has no unit-of-measure items.
            itemCotacaoCompra.setFatorConversao(getFatorConversao(necessidadeCompra.getGradeCor()));
            // Throws when neither the product nor its unit-of-measure items give a unit, which
            // aborts the whole quotation.
            itemCotacaoCompra.setUnidadeMedida(getUnidadeMedida(necessidadeCompra.getGradeCor()));
            itemCotacaoCompra.setGradeCor(necessidadeCompra.getGradeCor());
            // The need is added here, so buildItemCotacaoCompra sees it and does not add it a
            // second time.
            itemCotacaoCompra.setNecessidadesCompra(new ArrayList<NecessidadeCompra>());
            itemCotacaoCompra.getNecessidadesCompra().add(necessidadeCompra);
            itemCotacaoCompra.setQuantidade(necessidadeCompra.getQuantidadeNecessidade());
            itemCotacaoCompra.setAtivo(necessidadeCompra.getAtivo());
            itemCotacaoCompra.setCentroCustoReq(necessidadeCompra.getCentroCusto());
            itemCotacaoCompra.setObservacao(necessidadeCompra.getObservacao());
            // getAquisicaoPreferencial is unboxed, so every need must carry it. When it is SIM,
            // the single supplier entry comes from the need's own supplier data.
            if (necessidadeCompra.getAquisicaoPreferencial().shortValue() == EnumConstantsMentorSimNao.SIM.getValue()) {
                itemCotacaoCompra.setFornecedoresItemCotacaoCompra(criarFornecedoresItemCotacaoCompra(itemCotacaoCompra, necessidadeCompra, necessidadeCompra.getEmpresa(), opcoesContabeis, opcoes));
            } else {
                // The same leadTimes list is passed for every need, and it is not filtered by the
                // need's product at this point.
                LeadTimeFornProduto leadPref = getLeadTimesPreferencial(leadTimes);
                if (leadPref != null) {
                    // Builds a single selected entry from the preferential lead time; this also
                    // replaces the item's operation nature with the one in the lead time's fiscal
                    // info.
                    itemCotacaoCompra.setFornecedoresItemCotacaoCompra(buildFornecedorPreferencial(itemCotacaoCompra, leadPref, necessidadeCompra.getEmpresa(), opcoesContabeis, opcoes));
                } else {
                    // With no preferential lead time, one entry is built for each lead time whose
                    // COTAR flag is affirmative. This path uses the company from the purchasing
                    // options rather than the need's company.
                    itemCotacaoCompra.setFornecedoresItemCotacaoCompra(
                            findFornecedoresItemCotacaoCompra(itemCotacaoCompra, getLeadTimesSelecionados(leadTimes), opcoes.getEmpresa(), opcoesContabeis, opcoes));
                }
            }
            // The item is appended only after its suppliers were built, so an exception in a
            // supplier builder leaves it out of the quotation.
            cotacaoCompra.getItensCotacaoCompra().add(itemCotacaoCompra);
        } else {
            // Quantities are unboxed and summed; a merged item holding 10 that receives a need for
            // 5 ends with 15.
            itemCotacaoCompra.setQuantidade(itemCotacaoCompra.getQuantidade() + necessidadeCompra.getQuantidadeNecessidade());
            if (necessidadeCompra.getObservacao() != null) {
                // Observations are joined with a space: existing "X" plus "Y" gives "X Y"; a null
                // existing observation is replaced by the need's.
                itemCotacaoCompra.setObservacao(itemCotacaoCompra.getObservacao() == null ? necessidadeCompra.getObservacao()
                        : itemCotacaoCompra.getObservacao() + " " + necessidadeCompra.getObservacao());
            }
        }
        // This back-link is what the guard in gerarCotacaoCompraFromNecessidade checks on later
        // calls.
        necessidadeCompra.setItemCotacaoCompraGerada(itemCotacaoCompra);
        return itemCotacaoCompra;
    }


    /**
     * Scans the maps' LEAD_TIME entries and returns the first non-null one whose preferential flag
     * is affirmative. Returns null when there is none, including for an empty list.
     */
    private LeadTimeFornProduto getLeadTimesPreferencial(List<HashMap> leadTimeFornecedor) {
        for (HashMap map : leadTimeFornecedor) {
            LeadTimeFornProduto leadProd = (LeadTimeFornProduto) map.get("LEAD_TIME");
            if (ToolMethods.isNotNull(leadProd)) {
                if (ToolMethods.isAffirmative(leadProd.getAquisicaoPreferencial())) {
                    return leadProd;
                }
            }
        }
        return null;
    }

    /**
     * Builds the one-element, selected supplier list for a preferential lead time. Payment,
     * freight, fiscal model, negotiated price and justification all come from the lead time's
     * first fiscal info entry.
     */
    private List<FornecedorItemCotacaoCompra> buildFornecedorPreferencial(
            ItemCotacaoCompra item, LeadTimeFornProduto leadPref, Empresa emp, OpcoesContabeis opcoesContabeis, OpcoesCompraSuprimentos opcoes) throws ExceptionParametrizacao, Exception {
        // Throws when the preferential lead time has no fiscal info, so a preferential supplier
        // cannot be quoted without it.
        LeadTimeFornProdutoInfFiscal inf = getInfFiscalLeadTim(leadPref);
        // Done before the accounting lookup and the fiscal record so that both use the lead time's
        // operation nature.
        item.setNaturezaOperacao(inf.getNaturezaOperacao());
        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
        f.setItemCotacaoCompra(item);
        f.setAquisicaoPreferencial(leadPref.getAquisicaoPreferencial());
        f.setCondicaoPagamentoMutante(inf.getParcelas());
        f.setCondicoesPagamento(inf.getCondicoesPagamento());
        f.setDataCadastro(new Date());
        f.setJustficativaAquisicaoPreferencial(inf.getMotivoAqPref());
        f.setModeloFiscal(inf.getModeloFiscal());
        // The lead time is converted with longValue, so it must be non-null.
        f.setPrazoEntrega(leadPref.getLeadTime().longValue());
        f.setSelecionado(EnumConstantsMentorSimNao.SIM.getValue());
        f.setTipoFrete(inf.getTipoFrete());
        f.setUnidadeFaturamentoFornecedor(leadPref.getLeadTimeFornecedor().getUnidadeFatFornecedor());
        f.setValorUnitario(inf.getValorUnitNegociado());
        // The debit account and the management account are chosen from the fiscal model, product,
        // supplier billing unit, operation nature, company and accounting options.
        CompParametrizacaoContabilNF.DadosContas dados = compParametrizacaoContabilNF.getPlanoContasNfTerceiros(f.getModeloFiscal(), item.getGradeCor().getProdutoGrade().getProduto(), leadPref.getLeadTimeFornecedor().getUnidadeFatFornecedor(), item.getNaturezaOperacao(), emp, opcoesContabeis);
        f.setPlanoConta(dados.getPlanoContaDeb());
        f.setPlanoContaGerencial(dados.getPcGerencial());
        List<FornecedorItemCotacaoCompra> ret = new ArrayList<FornecedorItemCotacaoCompra>();
        // The fiscal record is filled before the entry is returned. That method dereferences the
        // fiscal model, so the lead time's fiscal info must provide one.
        setFornecedorItemCotacaoCompraLivroFiscal(f, emp, opcoesContabeis, opcoes);
        ret.add(f);
        return ret;
    }


    /**
     * Returns 1.0 when the product chain or its unit list is missing or empty. Otherwise it takes
     * the factor of the first entry HelperProduto returns, for example 12.0 when that first entry
     * has factor 12.
     */
    private Double getFatorConversao(GradeCor gradeCor) {
        if (gradeCor.getProdutoGrade() == null ||
                gradeCor.getProdutoGrade().getProduto() == null ||
                gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida() == null ||
                gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida().isEmpty()) {
            return 1.0;
        }
        // HelperProduto is instantiated directly here, not taken from Spring; when its filtered
        // list is empty, the factor falls back to 1.0.
        List<ItemUnidadeMedida> itens = new HelperProduto().build(gradeCor.getProdutoGrade().getProduto()).getItensUnidMedidasAtivoUnProd();
        return (itens.size() > 0) ? itens.get(0).getFatorConversao() : 1.0;
    }

    /**
     * Uses the product's own unit of measure when it has one. Otherwise it uses the unit of the
     * first unit-of-measure item, and otherwise it throws. The message names the product's
     * identifier and name, or the grade/colour identifier when no product is reachable.
     */
    private UnidadeMedida getUnidadeMedida(GradeCor gradeCor) throws Exception {
        if (gradeCor.getProdutoGrade() == null ||
                gradeCor.getProdutoGrade().getProduto() == null ||
                gradeCor.getProdutoGrade().getProduto().getUnidadeMedida() == null) {
            if (gradeCor.getProdutoGrade() == null ||
                    gradeCor.getProdutoGrade().getProduto() == null ||
                    gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida() == null ||
                    gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida().isEmpty()) {
                Produto produto = gradeCor.getProdutoGrade() != null ? gradeCor.getProdutoGrade().getProduto() : null;
                throw new Exception("Não foi possível encontrar a unidade de medida para o produto: "
                        + (produto != null ? produto.getIdentificador() + " - " + produto.getNome() : gradeCor.getIdentificador()));
            } else {
                return gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida().get(0).getUnidadeMedida();
            }
        }
        return gradeCor.getProdutoGrade().getProduto().getUnidadeMedida();
    }

    /**
     * Builds the single supplier entry for a preferential need from the need's own billing unit,
     * payment terms, freight, delivery term, billing date and value. The fiscal record is created
     * only when a fiscal model was found.
     */
    private List<FornecedorItemCotacaoCompra> criarFornecedoresItemCotacaoCompra(
            ItemCotacaoCompra itemCotacaoCompra,
            NecessidadeCompra necessidadeCompra,
            Empresa empresa, OpcoesContabeis opcoesContabeis, OpcoesCompraSuprimentos opcoes) throws ExceptionObjNotFound, ExceptionParametrizacao, Exception {
        List<FornecedorItemCotacaoCompra> ret = new ArrayList<FornecedorItemCotacaoCompra>();
        FornecedorItemCotacaoCompra fornecedorItemCotacao = new FornecedorItemCotacaoCompra();
        fornecedorItemCotacao.setItemCotacaoCompra(itemCotacaoCompra);
        fornecedorItemCotacao.setUnidadeFaturamentoFornecedor(necessidadeCompra.getUnidadeFatFornecedor());
        // May be null: findModeloFiscal returns null when a key is missing or automatic suggestion
        // is switched off.
        fornecedorItemCotacao.setModeloFiscal(findModeloFiscal(itemCotacaoCompra, necessidadeCompra, opcoes));
        // Looked up from the application context rather than taken from the injected field of the
        // same type.
        CompParametrizacaoContabilNF comp = ConfApplicationContext.getBean(CompParametrizacaoContabilNF.class);
        CompParametrizacaoContabilNF.DadosContas dados = comp.getPlanoContasNfTerceiros(fornecedorItemCotacao.getModeloFiscal(), itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), necessidadeCompra.getUnidadeFatFornecedor(), itemCotacaoCompra.getNaturezaOperacao(), empresa, opcoesContabeis);
        fornecedorItemCotacao.setPlanoConta(dados.getPlanoContaDeb());
        fornecedorItemCotacao.setPlanoContaGerencial(dados.getPcGerencial());
        fornecedorItemCotacao.setDataCadastro(new Date());
        fornecedorItemCotacao.setAquisicaoPreferencial(necessidadeCompra.getAquisicaoPreferencial());
        fornecedorItemCotacao.setMotivoAquisPref(necessidadeCompra.getMotivoAquisPref());
        fornecedorItemCotacao.setJustficativaAquisicaoPreferencial(necessidadeCompra.getMotivoAquisicaoPreferencial());
        fornecedorItemCotacao.setTipoFrete(necessidadeCompra.getTipoFrete());
        fornecedorItemCotacao.setPrazoEntrega(necessidadeCompra.getPrazoEntrega());
        fornecedorItemCotacao.setDataPrevFaturamento(necessidadeCompra.getDataPrevFaturamento());
        fornecedorItemCotacao.setCondicoesPagamento(necessidadeCompra.getCondicoesPagamento());
        fornecedorItemCotacao.setCondicaoPagamentoMutante(necessidadeCompra.getCondicaoMutante());
        // setFornecedorItemCotacaoCompraLivroFiscal dereferences the fiscal model, so it is called
        // only when one was found.
        if (fornecedorItemCotacao.getModeloFiscal() != null) {
            setFornecedorItemCotacaoCompraLivroFiscal(fornecedorItemCotacao, empresa, opcoesContabeis, opcoes);
        }
        fornecedorItemCotacao.setValorUnitario(necessidadeCompra.getValor());
        // Unless the option that disables cost suggestion is affirmative, the average, last and
        // lowest costs come from CompNotaTerceiros. These values replace any that
        // setInfoEstatisticasCusto wrote while the fiscal record was being filled.
        if (itemCotacaoCompra.getGradeCor() != null
                && !ToolMethods.isAffirmative(opcoes.getNaoSugCustoAutoCotCompras())) {
            fornecedorItemCotacao.setCustoMedio(CompNotaTerceiros.getCustoMedioProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), empresa));
            fornecedorItemCotacao.setUltimoCusto(CompNotaTerceiros.getUltimoCustoProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), empresa));
            fornecedorItemCotacao.setMenorCusto(CompNotaTerceiros.getMenorCustoProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), empresa));
        }
        ret.add(fornecedorItemCotacao);
        return ret;
    }

    /**
     * Fiscal model lookup for preferential needs. It returns null when the nature, product,
     * supplier billing unit or supplier is missing, or when automatic suggestion is disabled.
     * Otherwise it returns HelperModeloFiscal's first match for the product, supplier, nature and
     * company.
     */
    private ModeloFiscal findModeloFiscal(ItemCotacaoCompra itemCotacao, NecessidadeCompra necessidadeCompra, OpcoesCompraSuprimentos opcoes) throws ExceptionObjNotFound {
        // The item's grade/colour and product grade must be non-null, because they are
        // dereferenced before the null checks below.
        Produto produto = itemCotacao.getGradeCor().getProdutoGrade().getProduto();
        NaturezaOperacao naturezaOperacao = itemCotacao.getNaturezaOperacao();
        UnidadeFatFornecedor unidadeFornecedor = necessidadeCompra.getUnidadeFatFornecedor();
        Empresa empresa = itemCotacao.getCotacaoCompra().getEmpresa();
        if (naturezaOperacao == null || produto == null || unidadeFornecedor == null || unidadeFornecedor.getFornecedor() == null) {
            return null;
        }
        // An affirmative NaoSugAutoModFiscalCotCompras switches the automatic suggestion off.
        if (!ToolMethods.isAffirmative(opcoes.getNaoSugAutoModFiscalCotCompras())) {
            HelperModeloFiscal helper = ConfApplicationContext.getBean(HelperModeloFiscal.class);
            return helper.getFirst(produto, unidadeFornecedor, naturezaOperacao, empresa);
        }
        return null;
    }

    /**
     * Replaces the entry's fiscal record with a new one holding CFOP, tax rates and ICMS ST
     * values. It requires a non-null fiscal model with PIS/COFINS settings, the item's product
     * chain, and city/UF chains for both the supplier billing unit and the company. Any missing
     * link throws.
     */
    public void setFornecedorItemCotacaoCompraLivroFiscal(
            FornecedorItemCotacaoCompra f,
            Empresa emp, OpcoesContabeis opcoesContabeis, OpcoesCompraSuprimentos opcoes) throws Exception {
        Produto produto = f.getItemCotacaoCompra().getGradeCor().getProdutoGrade().getProduto();
        ModeloFiscal modeloFiscal = f.getModeloFiscal();
        FornecedorItemCotacaoCompraLivroFiscal itemFornCotacaoLivroFiscal = new FornecedorItemCotacaoCompraLivroFiscal();
        f.setFornecedorItemCotacaoCompraLivroFiscal(itemFornCotacaoLivroFiscal);
        // The CFOP is resolved from the company's UF and the supplier's UF together with the
        // entry's fiscal model.
        itemFornCotacaoLivroFiscal.setCfop(getCfop(f, emp));

        /* IRRF */
        if (modeloFiscal.getTipoIRRF() != null
                && modeloFiscal.getTipoIRRF().shortValue() == EnumConstTipoIrrf.TIPO_IRRF_CALCULAR.getValue()) {
            // Only TIPO_IRRF_CALCULAR copies the product's rate and reduction. A null type or any
            // other type sets both to 0.0. The blocks below follow the same pattern with their own
            // constant.
            itemFornCotacaoLivroFiscal.setAliquotaIrrf(produto.getAliquotaIrrf());
            itemFornCotacaoLivroFiscal.setPercentualReducaoIrrf(produto.getPercRedIrrf());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaIrrf(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoIrrf(0.0);
        }
        /* INSS */
        if (modeloFiscal.getTipoINSS() != null
                && modeloFiscal.getTipoINSS().shortValue() == EnumConstTipoInss.TIPO_INSS_RETIDO.getValue()) {
            // For INSS only the retained type copies the product's rate and base reduction; every
            // other case gives 0.0.
            itemFornCotacaoLivroFiscal.setAliquotaInss(produto.getAliquotaInss());
            itemFornCotacaoLivroFiscal.setPercentualReducaoBaseCalculoInss(produto.getPercRedBCINSS());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaInss(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoBaseCalculoInss(0.0);
        }
        /* SEST/SENAT */
        if (modeloFiscal.getTipoSestSenat() != null
                && modeloFiscal.getTipoSestSenat().shortValue() == EnumConstTipoCalcSestSenat.CALCULAR_NORMAL.getValue()) {
            // SEST/SENAT, FUNRURAL, Lei 10833, Outros and social contribution each copy the
            // product values only for their CALCULAR_NORMAL constant.
            itemFornCotacaoLivroFiscal.setAliquotaSestSenat(produto.getPercSestSenat());
            itemFornCotacaoLivroFiscal.setPercentualReducaoSestSenat(produto.getPercRedSestSenat());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaSestSenat(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoSestSenat(0.0);
        }
        /* FUNRURAL */
        if (modeloFiscal.getTipoFunrural() != null
                && modeloFiscal.getTipoFunrural().shortValue() == EnumConstTipoCalcFunrural.CALCULAR_NORMAL.getValue()) {
            itemFornCotacaoLivroFiscal.setAliquotaFunrural(produto.getAliquotaFunrural());
            itemFornCotacaoLivroFiscal.setPercentualReducaoFunrural(produto.getPercRedFunrural());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaFunrural(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoFunrural(0.0);
        }
        /* LEI 10833 */
        if (modeloFiscal.getTipoLei10833() != null
                && modeloFiscal.getTipoLei10833().shortValue() == EnumConstTipoCalcLei10833.CALCULAR_NORMAL.getValue()) {
            itemFornCotacaoLivroFiscal.setAliquotaLei10833(produto.getAliquotaLei10833());
            itemFornCotacaoLivroFiscal.setPercentualReducaoLei10833(produto.getPercRedLei10833());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaLei10833(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoLei10833(0.0);
        }
        /* OUTROS */
        if (modeloFiscal.getTipoOutros() != null
                && modeloFiscal.getTipoOutros().shortValue() == EnumConstTipoCalcOutros.CALCULAR_NORMAL.getValue()) {
            itemFornCotacaoLivroFiscal.setAliquotaOutros(produto.getAliquotaOutros());
            itemFornCotacaoLivroFiscal.setPercentualReducaoOutros(produto.getPercRedOutros());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaOutros(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoOutros(0.0);
        }
        /* CONTRIBUICAO SOCIAL */
        if (modeloFiscal.getTipoContSoc() != null
                && modeloFiscal.getTipoContSoc() == EnumConstTipoCalcContSocial.CALCULAR_NORMAL.getValue()) {
            // getTipoContSoc is compared with == after the null check, so the boxed value is
            // unboxed before the comparison.
            itemFornCotacaoLivroFiscal.setAliquotaContribuicaoSocial(produto.getAliquotaContSoc());
            itemFornCotacaoLivroFiscal.setPercentualReducaoContribuicaoSocial(produto.getPercRedContSoc());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaContribuicaoSocial(0.0);
            itemFornCotacaoLivroFiscal.setPercentualReducaoContribuicaoSocial(0.0);
        }
        /* ISS */
        if (modeloFiscal.getIssRetido() != null &&
                modeloFiscal.getIssRetido() != EnumConstTipoIss.TIPO_ISS_NAO_CALCULAR.getValue()) {
            // ISS uses the opposite test: any non-null type other than TIPO_ISS_NAO_CALCULAR
            // copies the product's rate. There is no reduction field for ISS.
            itemFornCotacaoLivroFiscal.setAliquotaIss(produto.getAliquotaIss());
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaIss(0.0);
        }
        /* PIS              */
        if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getCalcularPisNormal(), (short) EnumConstantsMentorSimNao.SIM.getValue())) {
            // PIS is non-zero only when the model's calcular flag is SIM and the entry's
            // naoCalcularPisCofins is not affirmative. The rate then comes from the model when its
            // type is ALIQUOTA_INFORMADA and from the product otherwise. The COFINS blocks repeat
            // this rule.
            if (!ToolMethods.isAffirmative(f.getNaoCalcularPisCofins())) {
                if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    itemFornCotacaoLivroFiscal.setAliquotaPis(modeloFiscal.getModeloFiscalPisCofins().getAliquotaPis());
                } else {
                    itemFornCotacaoLivroFiscal.setAliquotaPis(produto.getAliquotaPis());
                }
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaPis(0.0);
            }
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaPis(0.0);
        }
        /* PIS ST              */
        if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getCalcularPisSt(), (short) EnumConstantsMentorSimNao.SIM.getValue())) {
            // The ST variants read the separate ST aliquot type, so the normal and ST rates can
            // come from different sources.
            if (!ToolMethods.isAffirmative(f.getNaoCalcularPisCofins())) {
                if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    itemFornCotacaoLivroFiscal.setAliquotaPisSt(modeloFiscal.getModeloFiscalPisCofins().getAliquotaPisSt());
                } else {
                    itemFornCotacaoLivroFiscal.setAliquotaPisSt(produto.getAliquotaPisSt());
                }
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaPisSt(0.0);
            }
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaPisSt(0.0);
        }
        /* COFINS              */
        if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsNormal(), (short) EnumConstantsMentorSimNao.SIM.getValue())) {
            // COFINS reads the same aliquot type as PIS, so both rates come from the model or both
            // come from the product.
            if (!ToolMethods.isAffirmative(f.getNaoCalcularPisCofins())) {
                if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    itemFornCotacaoLivroFiscal.setAliquotaCofins(modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofins());
                } else {
                    itemFornCotacaoLivroFiscal.setAliquotaCofins(produto.getAliquotaCofins());
                }
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaCofins(0.0);
            }
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaCofins(0.0);
        }
        /* COFINS ST             */
        if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsSt(), (short) EnumConstantsMentorSimNao.SIM.getValue())) {
            if (!ToolMethods.isAffirmative(f.getNaoCalcularPisCofins())) {
                if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    itemFornCotacaoLivroFiscal.setAliquotaCofinsSt(modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofinsSt());
                } else {
                    itemFornCotacaoLivroFiscal.setAliquotaCofinsSt(produto.getAliquotaCofinsSt());
                }
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaCofinsSt(0.0);
            }
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaCofinsSt(0.0);
        }
        // The IPI rate is derived by BaseCalculoValores from the product and the model's IPI
        // settings, unless the entry excludes IPI.
        if (!ToolMethods.isAffirmative(f.getNaoCalcularIpi())) {
            Double aliquotaIpi = BaseCalculoValores.getAliquotaIpi(produto, modeloFiscal.getModeloFiscalIpi());
            itemFornCotacaoLivroFiscal.setAliquotaIpi(aliquotaIpi);
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaIpi(0.0);
        }
        // The ICMS rate is gated by the same naoCalcularIpi flag. It is looked up with the
        // supplier's UF as origin and the company's UF as destination.
        if (!ToolMethods.isAffirmative(f.getNaoCalcularIpi())) {
            HelperModeloFiscal helperModeloFiscal = ConfApplicationContext.getBean(HelperModeloFiscal.class);
            Double alICMS = helperModeloFiscal.getAliquotaICMS(
                    f.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf(),
                    emp.getPessoa().getEndereco().getCidade().getUf(), produto, f.getModeloFiscal());
            itemFornCotacaoLivroFiscal.setAliquotaIcms(alICMS);
        } else {
            itemFornCotacaoLivroFiscal.setAliquotaIcms(0.0);
        }
        // Marks the entry not validated when its unit value is zero or less. Otherwise it resolves
        // a missing fiscal model and fills the cost statistics. The unit value is unboxed there,
        // so it must be non-null.
        calcularImpostosFiscaisFornecedorItemCotacaoCompra(f, f.getUnidadeFaturamentoFornecedor(),
                emp.getPessoa().getEndereco().getCidade().getUf(), f.getItemCotacaoCompra().getGradeCor(),
                f.getItemCotacaoCompra().getQuantidade(), f.getItemCotacaoCompra().getFatorConversao(), emp, opcoesContabeis, opcoes);
        // Category and UF already stored on the record take precedence. Otherwise, when the
        // model's ICMS incidence marks ST as SIM and the product has an ST category, the table is
        // looked up by the supplier's UF, and that category and UF are stored on the record.
        AliquotaSt aliquotaSt = null;
        if (itemFornCotacaoLivroFiscal.getCategoriaSt() != null && itemFornCotacaoLivroFiscal.getUnidadeFederativaIcmsSt() != null) {
            aliquotaSt = procurarAliquotaSt(itemFornCotacaoLivroFiscal.getCategoriaSt(), itemFornCotacaoLivroFiscal.getUnidadeFederativaIcmsSt());
        } else if (modeloFiscal.getModeloFiscalIcms() != null
                && modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms() != null
                && modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms().getIcmsSt() != null
                && modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms().getIcmsSt().intValue() == EnumConstantsMentorSimNao.SIM.getValue()
                && produto != null
                && produto.getCategoriaSutr() != null
        ) {
            aliquotaSt = procurarAliquotaSt(produto.getCategoriaSutr(),
                    f.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf());
            itemFornCotacaoLivroFiscal.setCategoriaSt(produto.getCategoriaSutr());
            itemFornCotacaoLivroFiscal.setUnidadeFederativaIcmsSt(f.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf());
        }
        // Without an ST table entry, all three values are 0.0, so the ST base becomes 0 and the
        // ICMS ST is clamped to 0.
        if (aliquotaSt != null) {
            itemFornCotacaoLivroFiscal.setIndicadorAlteracaoIcmsST(aliquotaSt.getIndiceAlteracao());
            itemFornCotacaoLivroFiscal.setDescontoPadraoIcmsST(aliquotaSt.getDescontoPadrao());
            itemFornCotacaoLivroFiscal.setAliquotaIcmsST(aliquotaSt.getAliquotaIcms());
        } else {
            itemFornCotacaoLivroFiscal.setIndicadorAlteracaoIcmsST(0.0);
            itemFornCotacaoLivroFiscal.setDescontoPadraoIcmsST(0.0);
            itemFornCotacaoLivroFiscal.setAliquotaIcmsST(0.0);
        }
        // Must run last, because it reads the ST values set just above together with the ICMS base
        // and value.
        valoresDadosIcmsSt(itemFornCotacaoLivroFiscal);
    }


    /**
     * Resolved through the CFOP service bean, with the company's UF first and the supplier's UF
     * second.
     */
    private Cfop getCfop(FornecedorItemCotacaoCompra f, Empresa emp) throws Exception {
        return ConfApplicationContext.getBean(ServiceCfopImpl.class)
                .findCfopEntrada(emp.getPessoa().getEndereco().getCidade().getUf(),
                        f.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf(), f.getModeloFiscal());
    }

    /**
     * Never returns null: a missing table entry throws. The message reads the UF's acronym, so the
     * UF must be non-null even when the category is null.
     */
    private AliquotaSt procurarAliquotaSt(CategoriaSt categoriaSt, UnidadeFederativa unidadeFederativaCliente)
            throws Exception {
        AliquotaSt aliquotaSt = ConfApplicationContext.getBean(ServiceAliquotaStImpl.class)
                .get(categoriaSt, unidadeFederativaCliente);
        if (aliquotaSt == null) {
            throw new Exception("Alíquota de Substituição Tributária não encontrada para a Categoria "
                    + (categoriaSt != null ? categoriaSt.getNome() : "") + " e UF " + unidadeFederativaCliente.getSigla());
        } else {
            return aliquotaSt;
        }
    }


    /**
     * ICMS ST is derived from the ICMS base, the rate table values and the ICMS already computed.
     * For example, with base 100, indicator 1.4 and standard discount 10, the ST base is 100 * 1.4
     * - 100 * 0.10 = 130. With an ST rate of 18 and ICMS of 12, ICMS ST is 130 * 0.18 - 12 = 11.4.
     * The ICMS base and ICMS value are unboxed, so both must be non-null here.
     */
    private void valoresDadosIcmsSt(FornecedorItemCotacaoCompraLivroFiscal itemFornCotacaoLivroFiscal) {
        itemFornCotacaoLivroFiscal
                .setValorBaseCalculoIcmsSt((itemFornCotacaoLivroFiscal.getValorBaseCalculoIcms()
                        * itemFornCotacaoLivroFiscal.getIndicadorAlteracaoIcmsST())
                        - (itemFornCotacaoLivroFiscal.getValorBaseCalculoIcms()
                        * (itemFornCotacaoLivroFiscal.getDescontoPadraoIcmsST() / 100.0)));
        itemFornCotacaoLivroFiscal.setValorIcmsSt(
                (itemFornCotacaoLivroFiscal.getValorBaseCalculoIcmsSt() * (itemFornCotacaoLivroFiscal.getAliquotaIcmsST() / 100.0))
                        - itemFornCotacaoLivroFiscal.getValorIcms());
        // A negative result occurs when the ICMS already exceeds the ST amount. For example, an ST
        // base of 100 at 12 percent gives 12; minus an ICMS of 18 that is -6, which is stored as
        // 0.0.
        if (itemFornCotacaoLivroFiscal.getValorIcmsSt() < 0) {
            itemFornCotacaoLivroFiscal.setValorIcmsSt(0.0);
        }
    }

    /**
     * Collects the non-null LEAD_TIME values of every map whose COTAR value is affirmative,
     * keeping list order. COTAR is cast to Short, so any other type there throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private List<LeadTimeFornProduto> getLeadTimesSelecionados(List<HashMap> leadTimeFornecedor) {
        List toRet = new ArrayList();
        for (HashMap h : leadTimeFornecedor) {
            LeadTimeFornProduto leadProd = (LeadTimeFornProduto) h.get("LEAD_TIME");
            Short cotar = (Short) h.get("COTAR");
            if (ToolMethods.isAffirmative(cotar) && ToolMethods.isNotNull(leadProd)) {
                toRet.add(leadProd);
            }
        }
        return toRet;
    }

    /**
     * Throwing variant used for preferential lead times. Only the first fiscal info entry is used,
     * and the error message names the supplier and the product.
     */
    private LeadTimeFornProdutoInfFiscal getInfFiscalLeadTim(LeadTimeFornProduto leadPref) throws Exception {
        if (leadPref.getInfFiscalLeadTime() == null || leadPref.getInfFiscalLeadTime().isEmpty()) {
            throw new Exception("Foi determinado aquisição preferencial para o fornecedor/produto e não foi definido as características fiscais.\n"
                    + (leadPref.getLeadTimeFornecedor().getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome()) + " - "
                    + (leadPref.getGradeCor().getProdutoGrade().getProduto().getNome()));
        }
        return leadPref.getInfFiscalLeadTime().get(0);
    }

    /**
     * Builds one entry per lead time and keeps only those whose supplier is active; the result is
     * empty when no lead time is given. The active check dereferences the billing unit and its
     * supplier, so both must be present.
     */
    public List<FornecedorItemCotacaoCompra> findFornecedoresItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra,
                                                                               List<LeadTimeFornProduto> leadTimeFornecedor, Empresa emp,
                                                                               OpcoesContabeis opcoesContabeis, OpcoesCompraSuprimentos opcoes) throws Exception {
        List<FornecedorItemCotacaoCompra> fornecedoresItemCotacaoCompra = new ArrayList<FornecedorItemCotacaoCompra>();
        for (LeadTimeFornProduto leadProd : leadTimeFornecedor) {
            FornecedorItemCotacaoCompra f = buildFornecedorItemCotacaoCompra(itemCotacaoCompra, leadProd, emp, opcoesContabeis, opcoes);
            if (ToolMethods.isNotNull(f)) {
                if (ToolMethods.isAffirmative(f.getUnidadeFaturamentoFornecedor().getFornecedor().getAtivo())) {
                    fornecedoresItemCotacaoCompra.add(f);
                }
            }
        }
        return fornecedoresItemCotacaoCompra;
    }

    /**
     * With fiscal info, the entry is fully built from the first info entry and receives a fiscal
     * record. Without it, the entry gets the supplier's default payment condition, an empty fiscal
     * record, a suggested fiscal model and, unless disabled, the cost statistics.
     */
    private FornecedorItemCotacaoCompra buildFornecedorItemCotacaoCompra(
            ItemCotacaoCompra itemCotacaoCompra, LeadTimeFornProduto leadTimeFornProduto,
            Empresa emp, OpcoesContabeis opcocoesContabeis, OpcoesCompraSuprimentos opcoes) throws Exception {
        LeadTimeFornProdutoInfFiscal leadTime = getInfFiscalLeadTime(leadTimeFornProduto);
        if (leadTime != null) {
            FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
            f.setItemCotacaoCompra(itemCotacaoCompra);
            f.setAquisicaoPreferencial((short) EnumConstantsMentorSimNao.NAO.getValue());
            // This value is overwritten a few lines below, but the lookup still runs, so this
            // branch throws when no mutable payment condition is registered.
            f.setCondicoesPagamento(findCondicaoPagamentoMutante());
            f.setDataCadastro(itemCotacaoCompra.getDataCadastro());
            f.setItemCotacaoCompra(itemCotacaoCompra);
            f.setAquisicaoPreferencial(leadTimeFornProduto.getAquisicaoPreferencial());
            f.setCondicaoPagamentoMutante(leadTime.getParcelas());
            f.setCondicoesPagamento(leadTime.getCondicoesPagamento());
            f.setDataCadastro(new Date());
            f.setJustficativaAquisicaoPreferencial(leadTime.getMotivoAqPref());
            f.setModeloFiscal(leadTime.getModeloFiscal());
            f.setPrazoEntrega(leadTimeFornProduto.getLeadTime().longValue());
            f.setSelecionado(EnumConstantsMentorSimNao.SIM.getValue());
            f.setTipoFrete(leadTime.getTipoFrete());
            f.setUnidadeFaturamentoFornecedor(leadTimeFornProduto.getLeadTimeFornecedor().getUnidadeFatFornecedor());
            f.setValorUnitario(leadTime.getValorUnitNegociado());
            f.setAquisicaoPreferencial(leadTimeFornProduto.getAquisicaoPreferencial());
            f.setUnidadeFaturamentoFornecedor(leadTimeFornProduto.getLeadTimeFornecedor().getUnidadeFatFornecedor());
            f.setPrazoEntrega(leadTimeFornProduto.getLeadTime().longValue());
            // The fiscal record needs a non-null fiscal model, so the lead time's fiscal info must
            // supply one.
            setFornecedorItemCotacaoCompraLivroFiscal(f, emp, opcocoesContabeis, opcoes);
            return f;
        } else {
            FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
            f.setItemCotacaoCompra(itemCotacaoCompra);
            f.setAquisicaoPreferencial((short) EnumConstantsMentorSimNao.NAO.getValue());
            f.setDataCadastro(itemCotacaoCompra.getDataCadastro());
            f.setAquisicaoPreferencial(leadTimeFornProduto.getAquisicaoPreferencial());
            f.setUnidadeFaturamentoFornecedor(leadTimeFornProduto.getLeadTimeFornecedor().getUnidadeFatFornecedor());
            // The supplier's default payment condition is used only when both the billing unit and
            // its supplier are present.
            if (ToolMethods.isNotNull(f.getUnidadeFaturamentoFornecedor())
                    && (ToolMethods.isNotNull(f.getUnidadeFaturamentoFornecedor().getFornecedor()))) {
                f.setCondicoesPagamento(f.getUnidadeFaturamentoFornecedor().getFornecedor().getCondicaoPagamento());
            }
            f.setPrazoEntrega(leadTimeFornProduto.getLeadTime().longValue());
            // An empty record with no taxes computed, because no fiscal info exists for this lead
            // time.
            f.setFornecedorItemCotacaoCompraLivroFiscal(new FornecedorItemCotacaoCompraLivroFiscal());
            // The overload that takes a billing unit is used here, with the given company, because
            // the item may belong to no preferential need.
            f.setModeloFiscal(findModeloFiscal(itemCotacaoCompra, f.getUnidadeFaturamentoFornecedor(), emp, opcoes));
            if ((itemCotacaoCompra.getGradeCor() != null
                    && (!ToolMethods.isAffirmative(opcoes.getNaoSugCustoAutoCotCompras())))) {
                f.setCustoMedio(CompNotaTerceiros.getCustoMedioProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), emp));
                f.setUltimoCusto(CompNotaTerceiros.getUltimoCustoProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), emp));
                f.setMenorCusto(CompNotaTerceiros.getMenorCustoProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), emp));
            }
            return f;
        }
    }

    /**
     * Null-returning counterpart of getInfFiscalLeadTim; it lets buildFornecedorItemCotacaoCompra
     * choose its reduced branch instead of throwing.
     */
    private LeadTimeFornProdutoInfFiscal getInfFiscalLeadTime(LeadTimeFornProduto leadPref) {
        if (leadPref.getInfFiscalLeadTime() == null || leadPref.getInfFiscalLeadTime().isEmpty()) {
            return null;
        }
        return leadPref.getInfFiscalLeadTime().get(0);
    }

    /**
     * Takes the first mutable payment condition the service returns and throws with a setup
     * message when there are none.
     */
    private CondicoesPagamento findCondicaoPagamentoMutante() throws Exception {
        List<CondicoesPagamento> list = ConfApplicationContext.getBean(ServiceCondicoesPagamentoImpl.class)
                .getCondicoesPagamentoMutante();
        if (list == null || list.isEmpty()) {
            throw new Exception("Primeiro, cadastre uma condição de pagamento mutante e liberada para ser utilizada na entrada!");
        }
        return list.get(0);
    }

    /**
     * Unlike the other overload, this one checks the billing unit's identifier rather than the
     * unit itself, so unidadeFornecedor must be non-null. The same options switch turns the
     * suggestion off.
     */
    private ModeloFiscal findModeloFiscal(ItemCotacaoCompra itemCotacao, UnidadeFatFornecedor unidadeFornecedor, Empresa empresa, OpcoesCompraSuprimentos opcoes) throws ExceptionObjNotFound {
        Produto produto = itemCotacao.getGradeCor().getProdutoGrade().getProduto();
        NaturezaOperacao naturezaOperacao = itemCotacao.getNaturezaOperacao();
        if (naturezaOperacao == null || produto == null || unidadeFornecedor.getIdentificador() == null || unidadeFornecedor.getFornecedor() == null) {
            return null;
        }
        if (!ToolMethods.isAffirmative(opcoes.getNaoSugAutoModFiscalCotCompras())) {
            HelperModeloFiscal helper = ConfApplicationContext.getBean(HelperModeloFiscal.class);
            return helper.getFirst(produto, unidadeFornecedor, naturezaOperacao, empresa);
        }
        return null;
    }

    private void calcularImpostosFiscaisFornecedorItemCotacaoCompra(
            FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra,
            UnidadeFatFornecedor fornecedor,
            UnidadeFederativa unidadeFederativaEmpresa, GradeCor gradeCor, Double quantidade, Double fatorConversao, Empresa empresa, OpcoesContabeis opcoesContabeis, OpcoesCompraSuprimentos opcoes) throws ExceptionObjNotFound {
        // The unit value is unboxed. Zero or a negative value, for example 0.0, marks the entry
        // not validated and skips the cost statistics.
        if (fornecedorItemCotacaoCompra.getValorUnitario() <= 0) {
            fornecedorItemCotacaoCompra.setValidado((short) EnumConstantsMentorSimNao.NAO.getValue());
            return;
        }
        fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal();
        ModeloFiscal modeloFiscal = fornecedorItemCotacaoCompra.getModeloFiscal();
        // Falls back to the model HelperFornecedorItemCotCompra derives for the company; when that
        // is also null, no cost statistics are set.
        if (modeloFiscal == null) {
            modeloFiscal = getModeloFiscal(fornecedorItemCotacaoCompra, empresa);
        }
        if (modeloFiscal == null) {
            return;
        }
        gradeCor.getProdutoGrade().getProduto();
        setInfoEstatisticasCusto(fornecedorItemCotacaoCompra, empresa, opcoes);
    }


    /**
     * HelperFornecedorItemCotCompra is instantiated directly and wraps this single entry.
     */
    private ModeloFiscal getModeloFiscal(FornecedorItemCotacaoCompra fornecedorItem, Empresa empresa) throws ExceptionObjNotFound {
        return new HelperFornecedorItemCotCompra().build(fornecedorItem).getModeloFiscal(empresa);
    }

    /**
     * Does nothing when cost suggestion is disabled or the entry has no item or grade/colour.
     * Otherwise the last cost comes from CompEstoque, and the average and lowest costs come from
     * the third-party invoice service, queried by product identifier.
     */
    private void setInfoEstatisticasCusto(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Empresa empresa, OpcoesCompraSuprimentos opcoes) {
        if (ToolMethods.isAffirmative(opcoes.getNaoSugCustoAutoCotCompras()
        )) {
            return;
        }
        if (fornecedorItemCotacaoCompra.getItemCotacaoCompra() != null
                && fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGradeCor() != null) {
            Produto produto = fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGradeCor().getProdutoGrade().getProduto();
            ServiceNotaFiscalTerceirosImpl service =
                    ConfApplicationContext.getBean(ServiceNotaFiscalTerceirosImpl.class);
            CompEstoque compEstoque = ConfApplicationContext.getBean(CompEstoque.class);
            // The three results are assigned to primitive doubles, so a null returned by either
            // service would throw when unboxed.
            double ultVlrCusto = compEstoque.getUltimoCusto(produto, empresa);
            double custoMedio = service.getCustoMedioProd(produto.getIdentificador(), empresa);
            double menorCusto = service.getMenorCustoProd(produto.getIdentificador(), empresa);
            fornecedorItemCotacaoCompra.setCustoMedio(custoMedio);
            fornecedorItemCotacaoCompra.setUltimoCusto(ultVlrCusto);
            fornecedorItemCotacaoCompra.setMenorCusto(menorCusto);
        }
    }


}
