/*
 * Builds the supplier candidates for a purchase-quotation item and fills in their fiscal data,
 * cost breakdown text and currency conversion. pesquisaFornecedoresSugeridos builds an item from
 * the product grade. It then gathers lead-time records, approved ones first and product-level ones
 * as a fallback. It turns each record into a supplier entry, keeps those whose billing unit's
 * supplier is active, and then fills in fiscal model and accounting data where they are missing.
 * setFornecedorItemCotacaoCompraLivroFiscal is shared by both creation paths and builds the
 * fiscal-book record with this flow: ICMS base reduction, CFOP, IPI and ICMS rates, the tax
 * calculation, then ICMS ST. findComposicaoValorCusto and pesquisarCotacaoAtualMoeda work on the
 * web DTO rather than on the entity.
 */
package com.fenrevio.basementorservice.components.cotacaocompra;

import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.LeadTimeFornProduto;
import com.fenrevio.basementor.model.vo.LeadTimeFornProdutoInfFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.moeda.ExceptionCotacaoMoeda;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.calculovalores.BaseCalculoValores;
import com.fenrevio.basementorservice.components.contabil.CompParametrizacaoContabilNF;
import com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao.CompCalculoImpostosFiscaisCotacao;
import com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao.impl.totalizador.AuxTotalizadoresItemCotacao;
import com.fenrevio.basementorservice.components.cotacaomoedabancocentral.CompCotacaoMoedaBancoCentral;
import com.fenrevio.basementorservice.components.notaterceiros.CompNotaTerceiros;
import com.fenrevio.basementorservice.helpers.impl.cotacaocompra.HelperCotacaoCompra;
import com.fenrevio.basementorservice.helpers.impl.cotacaocompra.HelperFornecedorItemCotCompra;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.service.impl.aliquotast.ServiceAliquotaStImpl;
import com.fenrevio.basementorservice.service.impl.cfop.ServiceCfopImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.leadtimefornecedor.ServiceLeadTimeFornProdutoImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.cotacaocompra.web.DTOCotacaoCompra;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton that extends BaseCotacaoCompra, which supplies getBean, isEquals, isAffimative
 * and setDadosContabeis used below, since none of them are declared in this class.
 */
@Component
public class CompFornecedorItemCotCompra extends BaseCotacaoCompra {

    @Autowired
    private HelperModeloFiscal helperModeloFiscal;
    /**
     * Used only by setFornecedorItemCotacaoCompraLivroFiscal; the other builders create their own
     * HelperFornecedorItemCotCompra with new.
     */
    @Autowired
    private HelperFornecedorItemCotCompra helperFornecedorItemCotCompra;
    @Autowired
    private ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;
    /**
     * Source of the lead-time records that each supplier entry is built from.
     */
    @Autowired
    private ServiceLeadTimeFornProdutoImpl serviceLeadTimeFornecedor;
    @Autowired
    private ServiceModeloFiscalImpl serviceModeloFiscal;
    @Autowired
    private ServiceCfopImpl serviceCfop;
    @Autowired
    private ServiceAliquotaStImpl serviceAliquotaSt;

    /**
     * Throws E.ERP.1066.002 when no active supplier is found, so callers never get an empty list.
     * Only entries without an affirmative preferential-acquisition flag and without a fiscal model
     * are completed afterwards. Entries built from lead-time fiscal info already carry their own
     * data.
     */
    public List<FornecedorItemCotacaoCompra> pesquisaFornecedoresSugeridos(GradeCor gradeCor, Double quantidade, NaturezaOperacao naturezaOperacao, Date dataCadastro, Empresa emp, OpcoesCompraSuprimentos opcoes, OpcoesContabeis opcoesContabeis) throws Exception {
        HelperCotacaoCompra helper = ConfApplicationContext.getBean(HelperCotacaoCompra.class);
        // The last argument is passed as null here, so the built item carries only grade,
        // quantity, nature of operation and registration date from this call.
        ItemCotacaoCompra itemCotacaoCompra = helper.buildItemCotacaoCompra(gradeCor, quantidade, naturezaOperacao, dataCadastro, null);
        List<FornecedorItemCotacaoCompra> fornecedores = findFornecedoresItemCotacaoCompra(itemCotacaoCompra, emp, opcoes);
        if (fornecedores.isEmpty()) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1066.002"));
        }
        for (FornecedorItemCotacaoCompra f : fornecedores) {
            // Both conditions must hold: the preferential flag is null or not affirmative, and no
            // fiscal model has been set yet. setDadosContabeis runs even when
            // setModeloFiscalFornecedor leaves the model null.
            if ((isEquals(f.getAquisicaoPreferencial(), null) || !isAffimative(f.getAquisicaoPreferencial())) && isEquals(f.getModeloFiscal(), null)) {
                setModeloFiscalFornecedor(itemCotacaoCompra.getGradeCor(), naturezaOperacao, emp, f);
                setDadosContabeis(emp, opcoesContabeis, f);
            }
        }
        return fornecedores;
    }

    /**
     * Returns silently when the grade or its product grade is missing. The model is only assigned
     * when the nature of operation, the product, the billing unit and its supplier are all
     * present, and it may still be null if getFirst finds none.
     */
    private void setModeloFiscalFornecedor(GradeCor gradeCor, NaturezaOperacao naturezaOperacao, Empresa empresa, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra) throws ExceptionObjNotFound {
        if (gradeCor == null || gradeCor.getProdutoGrade() == null) {
            return;
        }
        Produto produto = gradeCor.getProdutoGrade().getProduto();
        UnidadeFatFornecedor unidadeFatFornecedor = fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor();
        if (naturezaOperacao != null && produto != null && unidadeFatFornecedor != null && unidadeFatFornecedor.getFornecedor() != null) {
            HelperModeloFiscal helper = ConfApplicationContext.getBean(HelperModeloFiscal.class);
            ModeloFiscal mod = helper.getFirst(produto, unidadeFatFornecedor, naturezaOperacao, empresa);
            fornecedorItemCotacaoCompra.setModeloFiscal(mod);
        }
    }

    /**
     * Uses approved lead times for the grade when any exist. Otherwise it falls back to
     * product-level lead times. If neither has data, the result is an empty list rather than null.
     */
    private List<FornecedorItemCotacaoCompra> findFornecedoresItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra, Empresa emp, OpcoesCompraSuprimentos opcoes) throws Exception {
        List<LeadTimeFornProduto> leadTimeFornecedor = serviceLeadTimeFornecedor.findLeadTimeGradeCorHomologado(itemCotacaoCompra.getGradeCor(), emp);
        if (!ToolMethods.isWithData(leadTimeFornecedor)) {
            leadTimeFornecedor = serviceLeadTimeFornecedor.findLeadTimeProduto(itemCotacaoCompra.getGradeCor(), emp);
        }
        List<FornecedorItemCotacaoCompra> fornecedoresItemCotacaoCompra = new ArrayList<>();
        if (!TMethods.isWithData(leadTimeFornecedor)) {
            return fornecedoresItemCotacaoCompra;
        }
        for (LeadTimeFornProduto leadProd : leadTimeFornecedor) {
            FornecedorItemCotacaoCompra f = buildFornecedorItemCotacaoCompra(itemCotacaoCompra, leadProd, emp, opcoes);
            // An entry is kept only if it was built, has a billing unit, and that unit's supplier
            // is flagged active. Inactive or incomplete suppliers are dropped silently.
            if (!ToolMethods.isNull(f)
                    && !ToolMethods.isNull(f.getUnidadeFaturamentoFornecedor())
                    && ToolMethods.isAffirmative(f.getUnidadeFaturamentoFornecedor().getFornecedor().getAtivo())) {
                fornecedoresItemCotacaoCompra.add(f);
            }
        }
        return fornecedoresItemCotacaoCompra;
    }

    /**
     * The branch depends on whether the lead-time record carries fiscal info. With it, the first
     * fiscal entry drives the build, a payment condition is attached and the fiscal book is
     * computed. Without it, only the fiscal model is resolved, from the item's nature of
     * operation, product and billing unit.
     */
    private FornecedorItemCotacaoCompra buildFornecedorItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra, LeadTimeFornProduto leadTimeFornProduto, Empresa emp, OpcoesCompraSuprimentos opcoes) throws Exception {
        LeadTimeFornProdutoInfFiscal leadTime = getInfFiscalLeadTime(leadTimeFornProduto);
        HelperFornecedorItemCotCompra helper = new HelperFornecedorItemCotCompra();
        FornecedorItemCotacaoCompra fornecedor;
        if (leadTime != null) {
            fornecedor = helper.buildFornecedorItemCotCompra(itemCotacaoCompra, leadTimeFornProduto, emp, opcoes, leadTime);
            // findCondicaoPagamentoMutante throws E.ERP.1066.001 when the service returns no
            // conditions, which aborts the whole supplier search.
            fornecedor.setCondicoesPagamento(findCondicaoPagamentoMutante());
            setFornecedorItemCotacaoCompraLivroFiscal(fornecedor, itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), emp, opcoes);
        } else {
            fornecedor = helper.buildFornecedorItemCotCompra(itemCotacaoCompra, leadTimeFornProduto, emp, opcoes);
            fornecedor.setModeloFiscal(helper.getModeloFiscal(itemCotacaoCompra.getNaturezaOperacao(), itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), fornecedor.getUnidadeFaturamentoFornecedor(), emp));
        }
        return fornecedor;
    }

    /**
     * Only the first fiscal entry is used. A null or empty list yields null, which sends
     * buildFornecedorItemCotacaoCompra to its second branch.
     */
    private LeadTimeFornProdutoInfFiscal getInfFiscalLeadTime(LeadTimeFornProduto leadPref) {
        return leadPref.getInfFiscalLeadTime() != null && !leadPref.getInfFiscalLeadTime().isEmpty() ? leadPref.getInfFiscalLeadTime().get(0) : null;
    }

    /**
     * Takes the first condition returned by the service. It never returns null: a null or empty
     * list throws E.ERP.1066.001 instead.
     */
    private CondicoesPagamento findCondicaoPagamentoMutante() {
        List<CondicoesPagamento> list = serviceCondicoesPagamento.getCondicoesPagamentoMutante();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1066.001"));
    }

    /**
     * Always returns a one-element list built from the purchase need. Accounts come from
     * CompParametrizacaoContabilNF. The debit account becomes the plan account and the managerial
     * account becomes the managerial plan account.
     */
    public List<FornecedorItemCotacaoCompra> criarFornecedoresItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra, NecessidadeCompra necessidadeCompra, Empresa empresa, OpcoesContabeis opcoesContabeis, OpcoesCompraSuprimentos opcoes) throws Exception {
        HelperFornecedorItemCotCompra helper = new HelperFornecedorItemCotCompra();
        CompParametrizacaoContabilNF comp = getBean(CompParametrizacaoContabilNF.class);
        List<FornecedorItemCotacaoCompra> ret = new ArrayList<>();
        FornecedorItemCotacaoCompra fornecedorItemCotacao = helper.buildFornecedorItemCotCompra(itemCotacaoCompra, necessidadeCompra);
        CompParametrizacaoContabilNF.DadosContas dados = comp.getPlanoContasNfTerceiros(fornecedorItemCotacao.getModeloFiscal(), itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), necessidadeCompra.getUnidadeFatFornecedor(), itemCotacaoCompra.getNaturezaOperacao(), empresa, opcoesContabeis);
        fornecedorItemCotacao.setPlanoConta(dados.getPlanoContaDeb());
        fornecedorItemCotacao.setPlanoContaGerencial(dados.getPcGerencial());

        // The fiscal book needs the fiscal model for its base reduction, CFOP, IPI and ICMS
        // lookups, so it is skipped when the need produced no model.
        if (fornecedorItemCotacao.getModeloFiscal() != null) {
            setFornecedorItemCotacaoCompraLivroFiscal(fornecedorItemCotacao, itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), empresa, opcoes);
        }
        // The unit value is taken from the purchase need as is, after the fiscal book step.
        fornecedorItemCotacao.setValorUnitario(necessidadeCompra.getValor());
        // Cost suggestions are filled only when a grade exists and the option
        // NaoSugCustoAutoCotCompras is not affirmative. Otherwise average, last and lowest cost
        // stay as built.
        if (itemCotacaoCompra.getGradeCor() != null && !ToolMethods.isAffirmative(opcoes.getNaoSugCustoAutoCotCompras())) {
            fornecedorItemCotacao.setCustoMedio(CompNotaTerceiros.getCustoMedioProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), empresa));
            fornecedorItemCotacao.setUltimoCusto(CompNotaTerceiros.getUltimoCustoProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), empresa));
            fornecedorItemCotacao.setMenorCusto(CompNotaTerceiros.getMenorCustoProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), empresa));
        }
        ret.add(fornecedorItemCotacao);
        return ret;

    }

    /**
     * Looks up the inbound CFOP from the company's state, then the supplier billing unit's state,
     * then the fiscal model. The order is company first, supplier second.
     */
    private Cfop getCfop(FornecedorItemCotacaoCompra f, Empresa emp) throws Exception {
        return serviceCfop.findCfopEntrada(emp.getPessoa().getEndereco().getCidade().getUf(), f.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf(), f.getModeloFiscal());
    }

    /**
     * Every lookup reads the entry's fiscal model and the billing unit's address chain, so both
     * must be set before calling. The ICMS ST base and value are computed from
     * itemFornCotacaoLivroFiscal only after its ST rate fields are set.
     */
    public void setFornecedorItemCotacaoCompraLivroFiscal(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Produto produto, Empresa emp, OpcoesCompraSuprimentos opcoes) throws Exception {
        FornecedorItemCotacaoCompraLivroFiscal itemFornCotacaoLivroFiscal = helperFornecedorItemCotCompra.buildFornecedorItemCotacaoCompraLivroFiscal(fornecedorItemCotacaoCompra);
        itemFornCotacaoLivroFiscal.setPercentualReducaoBaseCalculoIcms(serviceModeloFiscal.getPercRedBC(produto, fornecedorItemCotacaoCompra.getModeloFiscal()));
        itemFornCotacaoLivroFiscal.setCfop(getCfop(fornecedorItemCotacaoCompra, emp));

        // The IPI rate is set only when NaoCalcularIpi is not affirmative. Otherwise the record
        // keeps whatever the builder gave it.
        if (!isAffimative(fornecedorItemCotacaoCompra.getNaoCalcularIpi())) {
            Double aliquotaIpi;
            aliquotaIpi = BaseCalculoValores.getAliquotaIpi(produto, fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalIpi());
            itemFornCotacaoLivroFiscal.setAliquotaIpi(aliquotaIpi);
        }

        // The ICMS rate uses the supplier's state first and the company's state second, which is
        // the reverse of the argument order in getCfop.
        if (!isAffimative(fornecedorItemCotacaoCompra.getNaoCalcularIcms())) {
            Double alICMS = helperModeloFiscal.getAliquotaICMS(fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf(),
                    emp.getPessoa().getEndereco().getCidade().getUf(),
                    produto, fornecedorItemCotacaoCompra.getModeloFiscal());
            itemFornCotacaoLivroFiscal.setAliquotaIcms(alICMS);
        }

        CompCalculoImpostosFiscaisCotacao compCalculoImpostosFiscaisCotacao = getBean(CompCalculoImpostosFiscaisCotacao.class);
        // Runs with the quoted item's grade, quantity and conversion factor. This happens after
        // the IPI and ICMS rates were set and before the ST fields are filled.
        compCalculoImpostosFiscaisCotacao.calcularImpostosFiscaisFornecedorItemCotacaoCompra(fornecedorItemCotacaoCompra, fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGradeCor(), fornecedorItemCotacaoCompra.getItemCotacaoCompra().getQuantidade(), fornecedorItemCotacaoCompra.getItemCotacaoCompra().getFatorConversao(), emp, opcoes);

        //ICMS SUBSTITUIDOR TRIBUTARIO
        AliquotaSt aliquotaSt = null;
        // ST data already on the record (category and state both present) takes priority.
        // Otherwise, when the model's ICMS incidence marks ST as affirmative and the product has a
        // ST category, the rate is looked up by that category and the supplier's state, and both
        // are stored on the record.
        ModeloFiscal modeloFiscal = fornecedorItemCotacaoCompra.getModeloFiscal();
        if (itemFornCotacaoLivroFiscal.getCategoriaSt() != null && itemFornCotacaoLivroFiscal.getUnidadeFederativaIcmsSt() != null) {
            aliquotaSt = procurarAliquotaSt(itemFornCotacaoLivroFiscal.getCategoriaSt(), itemFornCotacaoLivroFiscal.getUnidadeFederativaIcmsSt());
        } else if ((modeloFiscal.getModeloFiscalIcms() != null) && (modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms() != null) && ToolMethods.isAffirmative(modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms().getIcmsSt())) {
            if (produto != null && produto.getCategoriaSutr() != null) {
                aliquotaSt = procurarAliquotaSt(produto.getCategoriaSutr(), fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf());
                itemFornCotacaoLivroFiscal.setCategoriaSt(produto.getCategoriaSutr());
                itemFornCotacaoLivroFiscal.setUnidadeFederativaIcmsSt(fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf());
            }
        }
        // With no rate found, all three ST fields are forced to 0 instead of left unset, so the
        // totalizer below always gets numbers.
        if (aliquotaSt != null) {
            itemFornCotacaoLivroFiscal.setIndicadorAlteracaoIcmsST(aliquotaSt.getIndiceAlteracao());
            itemFornCotacaoLivroFiscal.setDescontoPadraoIcmsST(aliquotaSt.getDescontoPadrao());
            itemFornCotacaoLivroFiscal.setAliquotaIcmsST(aliquotaSt.getAliquotaIcms());
        } else {
            itemFornCotacaoLivroFiscal.setIndicadorAlteracaoIcmsST((double) 0);
            itemFornCotacaoLivroFiscal.setDescontoPadraoIcmsST((double) 0);
            itemFornCotacaoLivroFiscal.setAliquotaIcmsST((double) 0);
        }

        // The ST base and value come from the record's current fields. For example, if the
        // totalizer returns -3.5, the check below stores 0, so the ST value is never negative.
        AuxTotalizadoresItemCotacao auxTotalizadoresItemCotacao = new AuxTotalizadoresItemCotacao();
        itemFornCotacaoLivroFiscal.setValorBaseCalculoIcmsSt(auxTotalizadoresItemCotacao.getValorBaseCalculoIcmsS(itemFornCotacaoLivroFiscal));
        itemFornCotacaoLivroFiscal.setValorIcmsSt(auxTotalizadoresItemCotacao.getValorIcmsSt(itemFornCotacaoLivroFiscal));

        if (itemFornCotacaoLivroFiscal.getValorIcmsSt() < 0) {
            itemFornCotacaoLivroFiscal.setValorIcmsSt((double) 0);
        }
    }

    /**
     * Never returns null. A missing rate throws E.ERP.1066.013 with the category name as the first
     * parameter, or an empty string when the category is null, and the state's abbreviation as the
     * second.
     */
    private AliquotaSt procurarAliquotaSt(CategoriaSt categoriaSt, UnidadeFederativa unidadeFederativaCliente) throws Exception {
        AliquotaSt aliquotaSt = serviceAliquotaSt.get(categoriaSt, unidadeFederativaCliente);
        if (aliquotaSt == null) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1066.013",
                    new String[]{categoriaSt != null ? categoriaSt.getNome() : "", unidadeFederativaCliente.getSigla()}));
        }
        return aliquotaSt;
    }

    /**
     * Fills message M.ERP.1066.001 with fifteen formatted values. Most have 2 decimals; the unit
     * cost comes last with 6. A null quantity counts as 1. For example, a unit value of 10.5 with
     * quantity 3 gives 31.5 for the first value, while discount, freight, insurance and the taxes
     * are passed without multiplying.
     */
    public String findComposicaoValorCusto(DTOCotacaoCompra.DTOFornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Double quantidade) {
        if (quantidade == null) {
            quantidade = 1D;
        }
        if (fornecedorItemCotacaoCompra != null) {
            return MessagesBaseMentor.getMsg("M.ERP.1066.001", new Object[]{
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getValorUnitario() * quantidade, 2),
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getValorDesconto(), 2),
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getValorFrete(), 2),
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getValorSeguro(), 2),
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), 2),
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal().getValorIcmsSt(), 2),
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal().getValorDiferencaAliquota(), 2),
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal().getValorPis(), 2),
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal().getValorCofins(), 2),
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal().getValorIpiObservacao(), 2),
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal().getValorIpiComercio(), 2),
                ToolFormatter.formataNumero(getValorIcmsComposicaoCusto(fornecedorItemCotacaoCompra), 2),
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getValorCusto() * quantidade, 2),
                ToolFormatter.formataNumero(quantidade, 2),
                ToolFormatter.formataNumero(fornecedorItemCotacaoCompra.getValorCusto(), 6)
            });
        }
        // With no DTO, the same message is returned with no arguments.
        return MessagesBaseMentor.getMsg("M.ERP.1066.001", new Object[0]);
    }

    /**
     * ICMS enters the cost breakdown only when the DTO has a positive model id, that model exists,
     * and its ICMS part has recuperarTributosIcms affirmative. In every other case the value is 0.
     */
    private Double getValorIcmsComposicaoCusto(DTOCotacaoCompra.DTOFornecedorItemCotacaoCompra fornecedor) {
        if (fornecedor.getModeloFiscalIdentificador() != null && fornecedor.getModeloFiscalIdentificador() > 0) {
            ModeloFiscal modeloFiscal = serviceModeloFiscal.get(fornecedor.getModeloFiscalIdentificador());
            if (modeloFiscal != null && modeloFiscal.getModeloFiscalIcms() != null && ToolMethods.isAffirmative(modeloFiscal.getModeloFiscalIcms().getRecuperarTributosIcms())) {
                return fornecedor.getFornecedorItemCotacaoCompraLivroFiscal().getValorIcms();
            }
        }
        return 0D;
    }

    /**
     * When no quote is given, one is fetched for the currency from CompCotacaoMoedaBancoCentral.
     * If there is still no quote, the DTO comes back unchanged. Currency fields are set only when
     * moeda is not null, while the quote fields are set whenever a quote exists.
     */
    public DTOCotacaoCompra.DTOFornecedorItemCotacaoCompra pesquisarCotacaoAtualMoeda(DTOCotacaoCompra.DTOFornecedorItemCotacaoCompra dto, CotacaoMoeda cotacao, Moeda moeda) throws ExceptionCotacaoMoeda {
        if (cotacao == null) {
            CompCotacaoMoedaBancoCentral comp = ConfApplicationContext.getBean(CompCotacaoMoedaBancoCentral.class);
            cotacao = comp.consultarCotacao(moeda);
        }
        if (cotacao != null) {
            if (moeda != null) {
                dto.setMoedaIdentificador(moeda.getIdentificador());
                dto.setMoeda(moeda.toString());
            }
            dto.setCotacaoMoeda(cotacao.toString());
            dto.setCotacaoMoedaIdentificador(cotacao.getIdentificador());
            dto.setValorUnitarioMoeda(cotacao.getValor());
            // Multiplies the DTO's current unit value by the quote. For example, 20 with a quote
            // of 5.2 becomes 104. A second call on the same DTO multiplies again, giving 540.8.
            dto.setValorUnitario(dto.getValorUnitario() * dto.getValorUnitarioMoeda());
        }
        return dto;
    }

}
