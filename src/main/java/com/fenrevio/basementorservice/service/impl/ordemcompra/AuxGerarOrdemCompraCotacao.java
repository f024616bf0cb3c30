/*
 * Turns purchase quotations into purchase orders. For each quotation item, every selected supplier
 * offer becomes a line on an order keyed by the supplier's billing unit, and the order's taxes are
 * recalculated after each line is added. The two public entry points, one for a list and one for a
 * single quotation, refuse any quotation that already has orders. They run the same steps in a
 * fixed order: build orders and lines, sum header totals from the lines, evaluate liberation per
 * order, then have the quotation helper evaluate closure and purchase-need status. Totals must
 * follow line building because they read each line's fiscal record. On failure both entry points
 * clear order lists and rethrow the error wrapped in ExceptionRuntimeBase.
 */
package com.fenrevio.basementorservice.service.impl.ordemcompra;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.GradeItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemOrdemCompraNecCompra;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.ordemcompra.CompLiberacaoOrdemCompra;
import com.fenrevio.basementorservice.components.ordemcompra.calculo.CompCalculoImpostosFiscaisOrdemCompra;
import com.fenrevio.basementorservice.helpers.impl.cotacaocompra.HelperCotacaoCompra;
import com.fenrevio.basementorservice.helpers.impl.ordemcompra.HelperOrdemCompra;
import com.fenrevio.basementorservice.service.impl.liberacaoordemcompra.ServiceLiberacaoOrdemCompraImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Keeps no per-call state in fields. Everything a call builds is stored on the quotation and order
 * objects passed in, and those objects are changed in place rather than copied.
 */
public class AuxGerarOrdemCompraCotacao extends BaseMethods {

    /**
     * Wraps one order through build(order) for the per-order steps run after each line is added:
     * maximum delivery term, sequence number, e-mails and observation.
     */
    private final HelperOrdemCompra helperOrdemCompra;
    /**
     * Wraps one quotation through build(quotation) for evaluating its closure and setting the
     * status of its purchase needs.
     */
    private final HelperCotacaoCompra helperCotacaoCompra;
    /**
     * Evaluates liberation for one finished order; it is called only from
     * gerarLiberacaoOrdensCompra.
     */
    private final CompLiberacaoOrdemCompra compLibOC;
    /**
     * Recalculates the taxes of a whole order. It is called again with the full order each time a
     * line is added.
     */
    private final CompCalculoImpostosFiscaisOrdemCompra compCalImpostosOC;
    private final ServiceLiberacaoOrdemCompraImpl serviceLiberacaoOrdemCompra;

    /**
     * Every collaborator comes in through the constructor. None is checked for null here, so a
     * missing one only fails when the step that uses it runs.
     */
    public AuxGerarOrdemCompraCotacao(
            HelperOrdemCompra helperOrdemCompra,
            HelperCotacaoCompra helperCotacaoCompra,
            CompLiberacaoOrdemCompra compLibOC,
            CompCalculoImpostosFiscaisOrdemCompra compCalImpostosOC,
            ServiceLiberacaoOrdemCompraImpl serviceLiberacaoOrdemCompra) {
        this.helperOrdemCompra = helperOrdemCompra;
        this.compLibOC = compLibOC;
        this.helperCotacaoCompra = helperCotacaoCompra;
        this.compCalImpostosOC = compCalImpostosOC;
        this.serviceLiberacaoOrdemCompra = serviceLiberacaoOrdemCompra;
    }

    /**
     * Processes the quotations in list order and returns the same list object with its quotations
     * changed. A quotation that already has orders stops the loop with E.ERP.0273.002 carrying its
     * identifier, after the earlier quotations have been fully processed.
     */
    public List<CotacaoCompra> buildOrdemCompraCotacoes(
            List<CotacaoCompra> cotacoes, OpcoesCompraSuprimentos opcoes,
            Usuario user, Empresa emp, OpcoesGerenciais opcoesGerenciais,
            OpcoesContabeis opcoesContabeis, OpcoesImpostosEmp opcoesImpostos) {
        try {
            for (CotacaoCompra cotacaoCompra : cotacoes) {
                if (isNull(cotacaoCompra.getOrdensCompra()) || (!isNull(cotacaoCompra.getOrdensCompra()) && cotacaoCompra.getOrdensCompra().isEmpty())) {
                    // With the arguments in this order (user, emp, opcoes, ...) the six-argument
                    // overload is chosen, which only builds the orders. Totals and liberation
                    // follow as separate steps.
                    buildOrdemCompraCotacao(cotacaoCompra, user, emp, opcoes, opcoesGerenciais, opcoesImpostos);
                    List<OrdemCompra> ordensCompra = cotacaoCompra.getOrdensCompra();
                    calcularTotalizadoresOrdensCompra(ordensCompra);
                    gerarLiberacaoOrdensCompra(ordensCompra, user, opcoesContabeis);
                    // Closure and need status are evaluated for every quotation in the list after
                    // each one is processed. Quotations later in the list are therefore also
                    // evaluated before their own orders exist, and again after.
                    avaliarFechamentoCotacoes(cotacoes, opcoes);
                    setarSituacaoNecessidadeCompra(cotacoes, opcoes);
                } else {
                    throw new ExceptionValidacaoDados("E.ERP.0273.002", cotacaoCompra.getIdentificador());
                }
            }
            return cotacoes;
        } catch (Exception ex) {
            // On any failure, the order list of every quotation in the input is cleared, not only
            // the list of the one that failed. Orders already built for earlier quotations in the
            // loop are discarded as well.
            for (CotacaoCompra cot : cotacoes) {
                if (!isNull(cot.getOrdensCompra())) {
                    cot.getOrdensCompra().clear();
                }
            }
            // Every error leaves as ExceptionRuntimeBase with the original message and cause,
            // including the validation errors raised above.
            throw new ExceptionRuntimeBase(ex.getMessage(), ex);
        }
    }

    /**
     * Runs the same sequence as the list version for one quotation, but closure and need status
     * are evaluated only for this quotation. The quotation passed in is returned after being
     * changed in place.
     */
    public CotacaoCompra buildOrdemCompraCotacao(
            CotacaoCompra cotacaoCompra,
            OpcoesCompraSuprimentos opcoes,
            Usuario user, Empresa emp,
            OpcoesGerenciais opcoesGerenciais,
            OpcoesContabeis opcoesContabeis,
            OpcoesImpostosEmp opcoesImpostos) {
        // Captured before the try so the catch knows whether the list was empty on entry. A
        // quotation that arrives with orders is rejected, and its existing orders are not touched.
        boolean semOrdensPrevias = isNull(cotacaoCompra.getOrdensCompra()) || cotacaoCompra.getOrdensCompra().isEmpty();
        try {
            if (semOrdensPrevias) {
                // The argument order selects the six-argument overload that only builds orders.
                // opcoesContabeis is used here only for liberation.
                buildOrdemCompraCotacao(cotacaoCompra, user, emp, opcoes, opcoesGerenciais, opcoesImpostos);
                List<OrdemCompra> ordensCompra = cotacaoCompra.getOrdensCompra();
                calcularTotalizadoresOrdensCompra(ordensCompra);
                gerarLiberacaoOrdensCompra(ordensCompra, user, opcoesContabeis);
                // Each helper step builds its own wrapper around the quotation. Closure is
                // evaluated before need status, in the same order as the list version.
                helperCotacaoCompra.build(cotacaoCompra).avaliaFechamentoCotacao(opcoes);
                helperCotacaoCompra.build(cotacaoCompra).setarSituacaoNecessidadeCompra(opcoes);
            } else {
                throw new ExceptionValidacaoDados("E.ERP.0273.002", cotacaoCompra.getIdentificador());
            }
            return cotacaoCompra;
        } catch (Exception ex) {
            // On failure, if this call started from an empty list, the quotation's order list is
            // emptied before the wrapped exception is rethrown, so no partly built orders stay
            // attached.
            if (semOrdensPrevias && !isNull(cotacaoCompra.getOrdensCompra())) {
                cotacaoCompra.getOrdensCompra().clear();
            }
            throw new ExceptionRuntimeBase(ex.getMessage(), ex);
        }
    }

    /**
     * Builds the orders for every item and appends them to the quotation's existing list in one
     * step, or sets them as its list when it has none. A failure partway through the items, such
     * as a missing cost centre, leaves the quotation's list as it was.
     */
    public void buildOrdemCompraCotacao(
            CotacaoCompra cotacaoCompra,
            Usuario user, Empresa emp,
            OpcoesCompraSuprimentos opcoesCompra,
            OpcoesGerenciais opcoesGerenciais,
            OpcoesImpostosEmp opcoesImpostos)
            throws Exception {

        List<OrdemCompra> ordensCompra = new ArrayList<OrdemCompra>();
        for (ItemCotacaoCompra item : cotacaoCompra.getItensCotacaoCompra()) {
            // The cost-centre rule applies only when management options are given and their flag
            // is affirmative. With null options every item passes. The check runs before that
            // item's orders are built, so the error stops the loop at the first item without a
            // cost centre.
            if (!isNull(opcoesGerenciais)
                    && isAffimative(opcoesGerenciais.getObrigarInfCCCotCompraOrdCompra())
                    && isNull(item.getCentroCustoReq())) {
                throw new ExceptionValidacaoDados("E.ERP.0273.001", cotacaoCompra.getIdentificador(), item.getIdentificador());
            }
            // Grouping by billing unit happens only within one item, because each call starts a
            // fresh list. The same billing unit selected on two items therefore gives two separate
            // orders, one per item, not one order with two lines.
            ordensCompra.addAll(buidOrdemCompraItemCotacao(item, user, emp, opcoesCompra, opcoesImpostos));
        }
        if (isNull(cotacaoCompra.getOrdensCompra())) {
            cotacaoCompra.setOrdensCompra(ordensCompra);
        } else {
            cotacaoCompra.getOrdensCompra().addAll(ordensCompra);
        }
    }

    /**
     * Builds this item's orders. Each selected offer is matched to an order by billing unit within
     * this item's own list, so two selected offers from one billing unit become two lines on a
     * single order. Unselected offers are skipped, and an item with no selected offer yields an
     * empty list and no orders.
     */
    private List<OrdemCompra> buidOrdemCompraItemCotacao(
            ItemCotacaoCompra item, Usuario user, Empresa emp,
            OpcoesCompraSuprimentos opcoesCompra,
            OpcoesImpostosEmp opcoesImpostos)
            throws Exception {

        List<OrdemCompra> ordensCompra = new ArrayList<OrdemCompra>();
        for (FornecedorItemCotacaoCompra fornecedor : item.getFornecedoresItemCotacaoCompra()) {
            if (isAffimative(fornecedor.getSelecionado())) {
                OrdemCompra ordemCompra = getOrdemCompraFornecedor(ordensCompra, fornecedor, user, emp, opcoesCompra);
                // The line is added before the tax calculation and the helper steps. Those work on
                // the whole order and run again for each further line, so the values left after
                // the last line are the ones kept.
                buildItemOrdemCompra(ordemCompra, fornecedor);
                compCalImpostosOC.calcular(ordemCompra, opcoesImpostos);
                helperOrdemCompra.build(ordemCompra).setarPrazoMaximoEntItens(opcoesCompra);
                helperOrdemCompra.build(ordemCompra).setarNrSequencial(opcoesCompra);
                helperOrdemCompra.build(ordemCompra).setarEmails();
                helperOrdemCompra.build(ordemCompra).setarObservacao();
            }
        }
        return ordensCompra;
    }

    private OrdemCompra getOrdemCompraFornecedor(
            List<OrdemCompra> ordensCompra, FornecedorItemCotacaoCompra fornecedor,
            Usuario user, Empresa emp, OpcoesCompraSuprimentos opcoesCompra) {
        // Linear search comparing billing units with isEquals, where the first match wins. With no
        // match a new order is built and appended, so later offers for the same unit find it.
        for (OrdemCompra ordemCompra : ordensCompra) {
            if (isEquals(ordemCompra.getUnidadeFatFornecedor(), fornecedor.getUnidadeFaturamentoFornecedor())) {
                return ordemCompra;
            }
        }
        OrdemCompra ordemCompra = buildOrdemCompraFornecedor(fornecedor, emp, user, opcoesCompra);
        ordensCompra.add(ordemCompra);
        return ordemCompra;
    }

    /**
     * Starts an order header from the supply options (status and classification) and the offer's
     * commercial terms. Lines are added afterwards by buildItemOrdemCompra.
     */
    public OrdemCompra buildOrdemCompraFornecedor(
            FornecedorItemCotacaoCompra fornecedor, Empresa empresa, Usuario user,
            OpcoesCompraSuprimentos opcoesCompra) {
        OrdemCompra ordemCompra = new OrdemCompra();
        ordemCompra.setStatusOrdemCompra(opcoesCompra.getStatusOCGerada());
        ordemCompra.setClassificacaoOC(opcoesCompra.getClassificacaoGerarOC());
        ordemCompra.setParcelas(fornecedor.getCondicaoPagamentoMutante());
        // The delivery term becomes text; for example, a term of 15 gives "15 dia(s)". A null term
        // gives null.
        ordemCompra.setPrazoEntrega(fornecedor.getPrazoEntrega() != null
                ? fornecedor.getPrazoEntrega() + " dia(s)" : null);
        // Issue and registration dates are the moment the order is built, not any date taken from
        // the quotation.
        ordemCompra.setDataEmissao(new Date());
        ordemCompra.setDataCadastro(new Date());
        ordemCompra.setDataAtualizacao(ToolDate.toTimestamp(new Date()));
        ordemCompra.setUsuario(user);
        ordemCompra.setEmpresa(empresa);
        // The order points back to its quotation through the offer's item.
        ordemCompra.setCotacaoCompra(fornecedor.getItemCotacaoCompra().getCotacaoCompra());
        ordemCompra.setTipoFrete(fornecedor.getTipoFrete());
        ordemCompra.setCondicaoPagamento(fornecedor.getCondicoesPagamento());
        // The payment method is read from the payment condition, so it is null whenever the offer
        // has no condition.
        ordemCompra.setMeioPagamento(ordemCompra.getCondicaoPagamento() != null
                ? ordemCompra.getCondicaoPagamento().getMeioPagamento() : null);
        ordemCompra.setUnidadeFatFornecedor(fornecedor.getUnidadeFaturamentoFornecedor());
        // Both lists start empty and non-null so that lines and observations can be appended
        // directly.
        ordemCompra.setItemOrdemCompra(new ArrayList<ItemOrdemCompra>());
        ordemCompra.setObservacoes(new ArrayList<>());
        return ordemCompra;
    }

    /**
     * Copies one selected offer into a new line and appends it to the order. It also sets the
     * order's forecast billing and arrival dates, so on an order with several lines those header
     * dates follow the last line added.
     */
    public void buildItemOrdemCompra(OrdemCompra ordemCompra,
            FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra) {
        ItemOrdemCompra itemOrdemCompra = new ItemOrdemCompra();
        itemOrdemCompra.setFechado(EnumConstantsMentorSimNao.NAO.getValue());
        itemOrdemCompra.setValorUnitario(fornecedorItemCotacaoCompra.getValorUnitario());
        itemOrdemCompra.setValorDesconto(fornecedorItemCotacaoCompra.getValorDesconto());
        itemOrdemCompra.setValorFrete(fornecedorItemCotacaoCompra.getValorFrete());
        itemOrdemCompra.setVrSeguro(fornecedorItemCotacaoCompra.getValorSeguro());
        itemOrdemCompra.setValorDespAcessoria(fornecedorItemCotacaoCompra.getValorDespesasAcessorias());
        // Product value is unit price times quoted quantity; for example, 12.5 × 4 gives 50.0.
        // Both values are unboxed, so neither may be null.
        itemOrdemCompra.setVrProduto(fornecedorItemCotacaoCompra.getValorUnitario()
                * fornecedorItemCotacaoCompra.getItemCotacaoCompra().getQuantidade());
        // Every line built here carries zero service value and zero aggregated value.
        itemOrdemCompra.setVrServico(0.0);
        itemOrdemCompra.setValorAgregado(0.0);
        itemOrdemCompra.setQuantidadeTotal(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getQuantidade());
        itemOrdemCompra.setFatorConversao(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getFatorConversao());
        // The product is reached through the item's grade colour and product grade, so neither of
        // these may be null.
        itemOrdemCompra.setProduto(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGradeCor().getProdutoGrade().getProduto());
        itemOrdemCompra.setPlanoContaDeb(fornecedorItemCotacaoCompra.getPlanoConta());
        itemOrdemCompra.setMarca(fornecedorItemCotacaoCompra.getMarca());
        itemOrdemCompra.setPrazoEntrega(fornecedorItemCotacaoCompra.getPrazoEntrega());
        itemOrdemCompra.setOrdemCompra(ordemCompra);
        itemOrdemCompra.setModeloFiscal(fornecedorItemCotacaoCompra.getModeloFiscal());
        itemOrdemCompra.setUnidadeMedida(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getUnidadeMedida());
        itemOrdemCompra.setNaturezaOperacao(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getNaturezaOperacao());
        itemOrdemCompra.setPlanoContaGerencial(fornecedorItemCotacaoCompra.getPlanoContaGerencial());
        // The grade rows and fiscal record are built once the line exists, so that each can hold a
        // link back to it.
        itemOrdemCompra.setGradeItemOrdemCompra(buildGradeItemOrdemCompra(itemOrdemCompra, fornecedorItemCotacaoCompra));
        itemOrdemCompra.setItemOrdemCompraLF(buildItemOrdemCompraLivroFiscal(itemOrdemCompra, fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal()));
        itemOrdemCompra.setAtivo(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getAtivo());
        itemOrdemCompra.setCentroCustoReq(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getCentroCustoReq());
        itemOrdemCompra.setNaturezaRequisicao(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getNaturezaRequisicao());
        itemOrdemCompra.setGerarReqLancarNota(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGerarReqLancarNota());
        itemOrdemCompra.setObservacoes(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getObservacao());
        itemOrdemCompra.setNaoCalcularIcms(fornecedorItemCotacaoCompra.getNaoCalcularIcms());
        itemOrdemCompra.setNaoCalcularIpi(fornecedorItemCotacaoCompra.getNaoCalcularIpi());
        itemOrdemCompra.setNaoCalcularPisCofins(fornecedorItemCotacaoCompra.getNaoCalcularPisCofins());
        // A forecast billing date already in the past is moved to now; otherwise the offer's date
        // is kept. The offer must have a date, since before is called on it.
        if (fornecedorItemCotacaoCompra.getDataPrevFaturamento().before(new Date())) {
            ordemCompra.setDataPrevFaturamento(new Date());
        } else {
            ordemCompra.setDataPrevFaturamento(fornecedorItemCotacaoCompra.getDataPrevFaturamento());
        }
        // Arrival is the billing date plus the delivery term in days; for example, billing on day
        // 10 with a term of 5 gives day 15. With no term the arrival date is null.
        ordemCompra.setDataPrevChegada(
                fornecedorItemCotacaoCompra.getPrazoEntrega() != null
                ? ToolDate.nextDays(ordemCompra.getDataPrevFaturamento(), fornecedorItemCotacaoCompra.getPrazoEntrega().intValue()) : null
        );
        // Each purchase need on the item is linked to the line once. The predicate compares needs
        // with equals, so a need listed twice on the item still gets one link. The line's link
        // list is streamed and added to without a null check, so it must already exist on a new
        // line.
        if (!isNull(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getNecessidadesCompra())) {
            for (NecessidadeCompra n : fornecedorItemCotacaoCompra.getItemCotacaoCompra().getNecessidadesCompra()) {
                Predicate<ItemOrdemCompraNecCompra> mesmaNecessidade = (ItemOrdemCompraNecCompra e) -> e.getNecessidadeCompra().equals(n);
                if (!itemOrdemCompra.getItemOrdemCompraNecCompra().stream().anyMatch(mesmaNecessidade)) {
                    ItemOrdemCompraNecCompra i = new ItemOrdemCompraNecCompra();
                    i.setItemOrdemCompra(itemOrdemCompra);
                    i.setNecessidadeCompra(n);
                    itemOrdemCompra.getItemOrdemCompraNecCompra().add(i);
                }
            }
        }
        // Currency values are copied as they are; nothing here converts them.
        itemOrdemCompra.setValorUnitarioMoeda(fornecedorItemCotacaoCompra.getValorUnitarioMoeda());
        itemOrdemCompra.setCotacaoMoeda(fornecedorItemCotacaoCompra.getCotacaoMoeda());
        itemOrdemCompra.setMoeda(fornecedorItemCotacaoCompra.getMoeda());
        // The line joins the order only after all its fields and links are set.
        ordemCompra.getItemOrdemCompra().add(itemOrdemCompra);
    }

    /**
     * Creates one grade row per line, holding the item's whole quantity under its grade colour.
     */
    private List<GradeItemOrdemCompra> buildGradeItemOrdemCompra(
            ItemOrdemCompra item, FornecedorItemCotacaoCompra fornecedor) {
        List<GradeItemOrdemCompra> ret = new ArrayList<GradeItemOrdemCompra>();
        GradeItemOrdemCompra gradeItemOrdemCompra = new GradeItemOrdemCompra();
        gradeItemOrdemCompra.setGradeCor(fornecedor.getItemCotacaoCompra().getGradeCor());
        gradeItemOrdemCompra.setItemOrdemCompra(item);
        gradeItemOrdemCompra.setQuantidade(fornecedor.getItemCotacaoCompra().getQuantidade());
        ret.add(gradeItemOrdemCompra);
        return ret;
    }

    /**
     * Fills the line's fiscal record from the offer's record. If the line already has a record, it
     * is updated in place rather than replaced. If the offer has no record, the line's record is
     * returned holding only what it had before or what its constructor sets.
     */
    private ItemOrdemCompraLivroFiscal buildItemOrdemCompraLivroFiscal(
            ItemOrdemCompra itemOrdemCompra, FornecedorItemCotacaoCompraLivroFiscal livroFiscal) {
        ItemOrdemCompraLivroFiscal itemOrdemCompraLivroFiscal = itemOrdemCompra.getItemOrdemCompraLF() != null
                ? itemOrdemCompra.getItemOrdemCompraLF() : new ItemOrdemCompraLivroFiscal();
        if (livroFiscal != null) {
            itemOrdemCompraLivroFiscal.setAliquotaIcms(livroFiscal.getAliquotaIcms());
            itemOrdemCompraLivroFiscal.setAliquotaFunrural(livroFiscal.getAliquotaFunrural());
            itemOrdemCompraLivroFiscal.setAliquotaContSoc(livroFiscal.getAliquotaContribuicaoSocial());
            itemOrdemCompraLivroFiscal.setAliquotaInss(livroFiscal.getAliquotaInss());
            itemOrdemCompraLivroFiscal.setAliquotaIrrf(livroFiscal.getAliquotaIrrf());
            itemOrdemCompraLivroFiscal.setAliquotaIss(livroFiscal.getAliquotaIss());
            itemOrdemCompraLivroFiscal.setAliquotaLei10833(livroFiscal.getAliquotaLei10833());
            itemOrdemCompraLivroFiscal.setAliquotaOutros(livroFiscal.getAliquotaOutros());
            itemOrdemCompraLivroFiscal.setAliquotaCofins(livroFiscal.getAliquotaCofins());
            itemOrdemCompraLivroFiscal.setAliquotaPis(livroFiscal.getAliquotaPis());
            itemOrdemCompraLivroFiscal.setAliquotaCofinsSt(livroFiscal.getAliquotaCofinsSt());
            itemOrdemCompraLivroFiscal.setAliquotaPisSt(livroFiscal.getAliquotaPisSt());
            itemOrdemCompraLivroFiscal.setAliquotaIpi(livroFiscal.getAliquotaIpi());
            itemOrdemCompraLivroFiscal.setVrContSoc(livroFiscal.getValorContribuicaoSocial());
            itemOrdemCompraLivroFiscal.setCfop(livroFiscal.getCfop());
            // The period indicator is always set to 0.0 rather than copied from the offer.
            itemOrdemCompraLivroFiscal.setIndPeriodoApuracao(0.0);
            itemOrdemCompraLivroFiscal.setValorTotal(livroFiscal.getValorTotal());
            itemOrdemCompraLivroFiscal.setVrBcCalculoIcmsSt(livroFiscal.getValorBaseCalculoIcmsSt());
            itemOrdemCompraLivroFiscal.setVrDespAduaneira(livroFiscal.getValorDespesaAduaneira());
            itemOrdemCompraLivroFiscal.setPercReducaoBCIcms(livroFiscal.getPercentualReducaoBaseCalculoIcms());
            itemOrdemCompraLivroFiscal.setVrDifAliquota(livroFiscal.getValorDiferencaAliquota());
            itemOrdemCompraLivroFiscal.setVrFunrural(livroFiscal.getValorFunrural());
            itemOrdemCompraLivroFiscal.setVrIcms(livroFiscal.getValorIcms());
            itemOrdemCompraLivroFiscal.setVrIcmsIsento(livroFiscal.getValorIcmsIsento());
            itemOrdemCompraLivroFiscal.setVrIcmsOutros(livroFiscal.getValorIcmsOutros());
            itemOrdemCompraLivroFiscal.setVrIcmsSemAprov(livroFiscal.getValorIcmsSemAproveitamento());
            itemOrdemCompraLivroFiscal.setVrIcmsTributado(livroFiscal.getValorIcmsTributado());
            itemOrdemCompraLivroFiscal.setValorIcmsSimples(livroFiscal.getValorIcmsSimples());
            itemOrdemCompraLivroFiscal.setAliquotaIcmsSimples(livroFiscal.getAliquotaIcmsSimples());
            itemOrdemCompraLivroFiscal.setVrImpostoImportacao(livroFiscal.getValorImpostoImportacao());
            itemOrdemCompraLivroFiscal.setVrInss(livroFiscal.getValorInss());
            itemOrdemCompraLivroFiscal.setVrIof(livroFiscal.getValorIof());
            itemOrdemCompraLivroFiscal.setVrIpiComercio(livroFiscal.getValorIpiComercio());
            itemOrdemCompraLivroFiscal.setVrIpiIndustria(livroFiscal.getValorIpiIndustria());
            itemOrdemCompraLivroFiscal.setVrIpiIsento(livroFiscal.getValorIpiIsento());
            itemOrdemCompraLivroFiscal.setVrIpiObservacao(livroFiscal.getValorIpiObservacao());
            itemOrdemCompraLivroFiscal.setVrIpiOutros(livroFiscal.getValorIpiOutros());
            itemOrdemCompraLivroFiscal.setVrIrrf(livroFiscal.getValorIrrf());
            itemOrdemCompraLivroFiscal.setVrIss(livroFiscal.getValorIss());
            itemOrdemCompraLivroFiscal.setVrLei10833(livroFiscal.getValorLei10833());
            itemOrdemCompraLivroFiscal.setVrOutros(livroFiscal.getValorOutros());
            itemOrdemCompraLivroFiscal.setVrIcmsSt(livroFiscal.getValorIcmsSt());
            itemOrdemCompraLivroFiscal.setVrIpiTributado(livroFiscal.getValorIpiTributado());
            itemOrdemCompraLivroFiscal.setVrBcCalculoIcmsSt(livroFiscal.getValorBaseCalculoIcmsSt());
            itemOrdemCompraLivroFiscal.setVrBcCalculoIcms(livroFiscal.getValorBaseCalculoIcms());
            itemOrdemCompraLivroFiscal.setAliquotaSestSenat(livroFiscal.getAliquotaSestSenat());
            itemOrdemCompraLivroFiscal.setPercRedSestSenat(livroFiscal.getPercentualReducaoSestSenat());
            itemOrdemCompraLivroFiscal.setPercRedBcInss(livroFiscal.getPercentualReducaoBaseCalculoInss());
            itemOrdemCompraLivroFiscal.setValorSestSenat(livroFiscal.getValorSestSenat());
            itemOrdemCompraLivroFiscal.setVrPis(livroFiscal.getValorPis());
            itemOrdemCompraLivroFiscal.setVrCofins(livroFiscal.getValorCofins());
            itemOrdemCompraLivroFiscal.setVrPisSt(livroFiscal.getValorPisSt());
            itemOrdemCompraLivroFiscal.setVrCofinsSt(livroFiscal.getValorCofinsSt());
            itemOrdemCompraLivroFiscal.setIndiceAlteracaoIcmsST(livroFiscal.getIndicadorAlteracaoIcmsST());
            itemOrdemCompraLivroFiscal.setDescontoPadraoIcmsST(livroFiscal.getDescontoPadraoIcmsST());
            itemOrdemCompraLivroFiscal.setAliquotaIcmsST(livroFiscal.getAliquotaIcmsST());
            itemOrdemCompraLivroFiscal.setModalidadeIcmsSt(livroFiscal.getModalidadeIcmsSt());
            itemOrdemCompraLivroFiscal.setUfIcmsSt(livroFiscal.getUnidadeFederativaIcmsSt());
            itemOrdemCompraLivroFiscal.setCategoriaSt(livroFiscal.getCategoriaSt());
            itemOrdemCompraLivroFiscal.setPercRedContSoc(livroFiscal.getPercentualReducaoContribuicaoSocial());
            itemOrdemCompraLivroFiscal.setPercRedFunrural(livroFiscal.getPercentualReducaoFunrural());
            itemOrdemCompraLivroFiscal.setPercRedIrrf(livroFiscal.getPercentualReducaoIrrf());
            itemOrdemCompraLivroFiscal.setPercRedLei10833(livroFiscal.getPercentualReducaoLei10833());
            itemOrdemCompraLivroFiscal.setPercRedOutros(livroFiscal.getPercentualReducaoOutros());
            itemOrdemCompraLivroFiscal.setCalcularIcmsST(livroFiscal.getCalcularIcmsST());
            itemOrdemCompraLivroFiscal.setVrBCCofins(livroFiscal.getValorBaseCalculoCofins());
            itemOrdemCompraLivroFiscal.setVrBCCofinsSt(livroFiscal.getValorBaseCalculoCofinsSt());
            itemOrdemCompraLivroFiscal.setVrBCPis(livroFiscal.getValorBaseCalculoPis());
            itemOrdemCompraLivroFiscal.setVrBCPisSt(livroFiscal.getValorBaseCalculoPisSt());
        }
        return itemOrdemCompraLivroFiscal;
    }

    /**
     * Totals each order in turn. When TMethods.isWithData reports no data for the list, nothing is
     * done.
     */
    public void calcularTotalizadoresOrdensCompra(
            List<OrdemCompra> ordensCompra) {
        if (TMethods.isWithData(ordensCompra)) {
            for (OrdemCompra ordemCompra : ordensCompra) {
                calcularTotalizadoresOrdemCompra(ordemCompra);
            }
        }
    }

    /**
     * Recomputes the order's header totals from its lines, replacing any previous values. Every
     * line must have a fiscal record. Only COFINS, PIS, social contribution, SEST/SENAT and exempt
     * ICMS are null-checked. Every other summed value, on the line and in its fiscal record, is
     * unboxed directly and must be non-null.
     */
    public void calcularTotalizadoresOrdemCompra(OrdemCompra ordemCompra) {
        // Each accumulator starts at zero, so an order with no lines ends with every total at 0.0.
        // For example, two lines with product values 50.0 and 30.0 give a header product value of
        // 80.0.
        Double valorProduto = 0.0;

        Double valorServico = 0.0;

        Double valorFrete = 0.0;

        Double valorSeguro = 0.0;

        Double valorDesconto = 0.0;

        Double valorDespAcessoria = 0.0;

        Double BaseCalculoICMS = 0.0;

        Double valorIcms = 0.0;

        Double valorIss = 0.0;

        Double BaseCalculoICMST = 0.0;

        Double valorICMST = 0.0;

        Double valorIpiObservacao = 0.0;

        Double valorLei10833 = 0.0;

        Double valorOutros = 0.0;

        Double valorFunrural = 0.0;

        Double valorIRRF = 0.0;

        Double valorInss = 0.0;

        Double valorTotal = 0.0;

        Double valorIcmsIsento = 0.0;

        Double valorIcmsOutros = 0.0;

        Double valorIpiOutros = 0.0;

        Double valorIpiIsento = 0.0;

        Double valorPis = 0.0;

        Double valorContSocial = 0.0;

        Double valorCofins = 0.0;

        Double valorIcmsSA = 0.0;

        Double valorIpiIndustria = 0.0;

        Double valorIpiTributado = 0.0;

        Double valorSestSenat = 0.0;

        for (ItemOrdemCompra itemOrdemCompra : ordemCompra.getItemOrdemCompra()) {
            valorProduto += itemOrdemCompra.getVrProduto();
            valorServico += itemOrdemCompra.getVrServico();
            valorFrete += itemOrdemCompra.getValorFrete();
            valorSeguro += itemOrdemCompra.getVrSeguro();
            valorDesconto += itemOrdemCompra.getValorDesconto();
            valorDespAcessoria += itemOrdemCompra.getValorDespAcessoria();
            // The line's taxed ICMS value is summed here and stored in the header's taxed ICMS
            // field.
            BaseCalculoICMS += itemOrdemCompra.getItemOrdemCompraLF().getVrIcmsTributado();
            valorIcms += itemOrdemCompra.getItemOrdemCompraLF().getVrIcms();
            valorIcmsSA += itemOrdemCompra.getItemOrdemCompraLF().getVrIcmsSemAprov();
            valorIcmsOutros += itemOrdemCompra.getItemOrdemCompraLF().getVrIcmsOutros();
            BaseCalculoICMST += itemOrdemCompra.getItemOrdemCompraLF().getVrBcCalculoIcmsSt();
            valorICMST += itemOrdemCompra.getItemOrdemCompraLF().getVrIcmsSt();
            valorIpiObservacao += itemOrdemCompra.getItemOrdemCompraLF().getVrIpiObservacao();
            valorIpiIsento += itemOrdemCompra.getItemOrdemCompraLF().getVrIpiIsento();
            valorIpiIndustria += itemOrdemCompra.getItemOrdemCompraLF().getVrIpiIndustria();
            valorIpiOutros += itemOrdemCompra.getItemOrdemCompraLF().getVrIpiOutros();
            valorIpiTributado += itemOrdemCompra.getItemOrdemCompraLF().getVrIpiTributado();
            valorIRRF += itemOrdemCompra.getItemOrdemCompraLF().getVrIrrf();
            valorInss += itemOrdemCompra.getItemOrdemCompraLF().getVrInss();
            valorIss += itemOrdemCompra.getItemOrdemCompraLF().getVrIss();
            valorTotal += itemOrdemCompra.getItemOrdemCompraLF().getValorTotal();
            valorLei10833 += itemOrdemCompra.getItemOrdemCompraLF().getVrLei10833();
            valorFunrural += itemOrdemCompra.getItemOrdemCompraLF().getVrFunrural();
            valorOutros += itemOrdemCompra.getItemOrdemCompraLF().getVrOutros();
            if (itemOrdemCompra.getItemOrdemCompraLF().getVrCofins() != null) {
                valorCofins += itemOrdemCompra.getItemOrdemCompraLF().getVrCofins();
            }
            if (itemOrdemCompra.getItemOrdemCompraLF().getVrPis() != null) {
                valorPis += itemOrdemCompra.getItemOrdemCompraLF().getVrPis();
            }
            if (itemOrdemCompra.getItemOrdemCompraLF().getVrContSoc() != null) {
                valorContSocial += itemOrdemCompra.getItemOrdemCompraLF().getVrContSoc();
            }
            if (itemOrdemCompra.getItemOrdemCompraLF().getValorSestSenat() != null) {
                valorSestSenat += itemOrdemCompra.getItemOrdemCompraLF().getValorSestSenat();
            }
            if (itemOrdemCompra.getItemOrdemCompraLF().getVrIcmsIsento() != null) {
                valorIcmsIsento += itemOrdemCompra.getItemOrdemCompraLF().getVrIcmsIsento();
            }
        }
        ordemCompra.setValorPis(valorPis);
        ordemCompra.setValorSestSenat(valorSestSenat);
        ordemCompra.setValorCofins(valorCofins);
        ordemCompra.setValorContSoc(valorContSocial);
        ordemCompra.setValorIcmsSa(valorIcmsSA);
        ordemCompra.setValorProduto(valorProduto);
        ordemCompra.setValorServico(valorServico);
        ordemCompra.setValorFrete(valorFrete);
        ordemCompra.setValorSeguro(valorSeguro);
        ordemCompra.setValorDesconto(valorDesconto);
        ordemCompra.setValorDespAcess(valorDespAcessoria);
        ordemCompra.setValorIcms(valorIcms);
        ordemCompra.setValorIss(valorIss);
        ordemCompra.setValorIcmsSt(valorICMST);
        ordemCompra.setValorIpiObservacao(valorIpiObservacao);
        ordemCompra.setValorIrrf(valorIRRF);
        ordemCompra.setValorInss(valorInss);
        ordemCompra.setValorTotal(valorTotal);
        ordemCompra.setValorIpiIndustria(valorIpiIndustria);
        ordemCompra.setValorIpiIsento(valorIpiIsento);
        ordemCompra.setValorIpiOutros(valorIpiOutros);
        ordemCompra.setBcIcmsSt(BaseCalculoICMST);
        ordemCompra.setValorIcmsTributado(BaseCalculoICMS);
        ordemCompra.setValorIcmsIsento(valorIcmsIsento);
        ordemCompra.setValorIcmsOutros(valorIcmsOutros);
        ordemCompra.setValorFunrural(valorFunrural);
        ordemCompra.setValorOutros(valorOutros);
        ordemCompra.setValorLei10833(valorLei10833);
        ordemCompra.setValorIpiTributado(valorIpiTributado);
    }

    /**
     * Liberation is evaluated one order at a time. Each order's liberation is saved with its order
     * (the order cascades to it) when the quotation is saved.
     */
    public void gerarLiberacaoOrdensCompra(List<OrdemCompra> ordensCompra, Usuario user, OpcoesContabeis opcoesContabeis)
            throws ExceptionTitulo, ExceptionInvalidData {
        // An exception from one order's evaluation stops the loop. Orders already evaluated keep
        // their results, and the remaining orders are not evaluated.
        for (OrdemCompra ordemCompra : ordensCompra) {
            compLibOC.avaliarOC(ordemCompra, user, opcoesContabeis);
        }
    }

    /**
     * Builds a fresh helper for each quotation. The list entry point calls this with the whole
     * input list after each quotation it processes.
     */
    public void avaliarFechamentoCotacoes(List<CotacaoCompra> cotacoesCompra, OpcoesCompraSuprimentos opcoesCompraSup) {
        for (CotacaoCompra cotacaoCompra : cotacoesCompra) {
            helperCotacaoCompra.build(cotacaoCompra).avaliaFechamentoCotacao(opcoesCompraSup);
        }
    }

    /**
     * Follows the same pattern, with one helper per quotation. Both entry points run it after
     * closure has been evaluated.
     */
    public void setarSituacaoNecessidadeCompra(
            List<CotacaoCompra> cotacoes,
            OpcoesCompraSuprimentos opcoes) {
        for (CotacaoCompra c : cotacoes) {
            helperCotacaoCompra.build(c).setarSituacaoNecessidadeCompra(opcoes);
        }
    }
}
