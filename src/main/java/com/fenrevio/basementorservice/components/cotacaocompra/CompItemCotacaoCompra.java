/*
 * Turns purchase needs and web DTOs into purchase-quotation items and prices them. A need either
 * merges into a matching item of the quotation, when the stock option for unifying needs is on, or
 * becomes a new item with its own conversion factor, unit of measure and, for preferred
 * acquisitions, supplier rows. A DTO is mapped to an item entity, may gain or refresh one supplier
 * named in the DTO, is validated and then gets tax values and accounting data. findValoresProduto
 * separately gathers lowest, average and last cost of a product for one company.
 */
package com.fenrevio.basementorservice.components.cotacaocompra;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemUnidadeMedida;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao.CompCalculoImpostosFiscaisCotacao;
import com.fenrevio.basementorservice.components.estoque.CompEstoque;
import com.fenrevio.basementorservice.components.notaterceiros.CompNotaTerceiros;
import com.fenrevio.basementorservice.helpers.impl.cotacaocompra.HelperCotacaoCompra;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesestoque.HelperOpcoesEstoque;
import com.fenrevio.basementorservice.helpers.impl.produto.HelperProduto;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.itemcotacaocompra.ServiceItemCotacaoCompraImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.moeda.ServiceMoedaImpl;
import com.fenrevio.basementorservice.service.impl.motivoaquisicaopref.ServiceMotivoAquisicaoPrefImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalTerceiros;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.impl.cotacaocompra.ValidBeforeCalcItemCotacao;
import com.fenrevio.touchvomodel.vo.cotacaocompra.web.DTOCotacaoCompra;
import com.fenrevio.touchvomodel.vo.cotacaocompra.web.DTOValoresProdutoCotacao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton; beyond the injected services it pulls some collaborators from the application
 * context at call time.
 */
@Component
public class CompItemCotacaoCompra extends BaseCotacaoCompra {

    @Autowired
    private HelperCotacaoCompra helperCotacaoCompra;

    @Autowired
    private CompFornecedorItemCotCompra compFornecedorItemCotCompra;

    @Autowired
    private ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;
    @Autowired
    private ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedor;
    @Autowired
    private ServiceModeloFiscalImpl serviceModeloFiscal;
    @Autowired
    private ServiceTipoFreteImpl serviceTipoFrete;
    @Autowired
    private ServiceMotivoAquisicaoPrefImpl serviceMotivoAquisicaoPref;
    @Autowired
    private ServiceItemCotacaoCompraImpl serviceItemCotacaoCompra;

    @Autowired
    HelperOpcoesEstoque helperOpcoesEstoque;

    @Autowired
    private ServiceMoedaImpl serviceMoeda;

    /**
     * Mutates its inputs: it may add an item to cotacaoCompra, appends the need to the item's
     * needs and sets the need's back-reference to the returned item.
     */
    public ItemCotacaoCompra buildItemCotacaoCompra(CotacaoCompra cotacaoCompra, NecessidadeCompra necessidadeCompra, OpcoesCompraSuprimentos opcoesCompra,
            OpcoesContabeis opcoesContabeis, OpcoesEstoque opcoesEstoque) throws Exception {
        ItemCotacaoCompra item = null;
        // The option is read as a Short and checked with isAffirmative; when it is off, each need
        // produces its own new item.
        if (ToolMethods.isAffirmative((Number) CompOpcoes.getOption(helperOpcoesEstoque.build(opcoesEstoque).getItens(), EnumConstOpEstoqueOp.UNIFICAR_ITENS_NECESSIDADE_COTACAO, Short.class))) {
            // The loop does not stop at the first hit, so when several existing items match, the
            // last one in the list is used; existing items are expected to carry a GradeCor.
            for (ItemCotacaoCompra existentItemCotacaoCompra : cotacaoCompra.getItensCotacaoCompra()) {
                // A null nature of operation or cost center on the need acts as a wildcard, so
                // only the grade/color identifier must then match.
                if (isEquals(existentItemCotacaoCompra.getGradeCor().getIdentificador(), necessidadeCompra.getGradeCor().getIdentificador()) &&
                        (necessidadeCompra.getNaturezaOperacao() == null || isEquals(necessidadeCompra.getNaturezaOperacao(), existentItemCotacaoCompra.getNaturezaOperacao())) &&
                        (necessidadeCompra.getCentroCusto() == null || isEquals(necessidadeCompra.getCentroCusto(), existentItemCotacaoCompra.getCentroCustoReq()))){
                    item = existentItemCotacaoCompra;
                }
            }
        }
        if (item == null) {
            item = helperCotacaoCompra.buildItemCotacaoCompra(
                    necessidadeCompra.getGradeCor(),
                    necessidadeCompra.getQuantidadeNecessidade(),
                    helperCotacaoCompra.getNaturezaOperacaoCotacao(necessidadeCompra, opcoesCompra),
                    cotacaoCompra.getDataCadastro(),
                    cotacaoCompra);
            // The factor comes from the product's first active unit item and falls back to 1.0
            // when there is none.
            item.setFatorConversao(getFatorConversao(necessidadeCompra.getGradeCor()));
            // getUnidadeMedida throws a coded error when the product has neither its own unit nor
            // any unit item, which aborts the whole build.
            item.setUnidadeMedida(getUnidadeMedida(necessidadeCompra.getGradeCor()));//Apenas quando gerar uma nova.
            item.getNecessidadesCompra().add(necessidadeCompra);
            item.setAtivo(necessidadeCompra.getAtivo());
            item.setCentroCustoReq(necessidadeCompra.getCentroCusto());
            item.setObservacao(necessidadeCompra.getObservacao());

            // Supplier rows are created only for a new item, so a need merged into an existing
            // item adds no suppliers of its own.
            if (ToolMethods.isAffirmative(necessidadeCompra.getAquisicaoPreferencial())) {
                item.setFornecedoresItemCotacaoCompra(compFornecedorItemCotCompra.criarFornecedoresItemCotacaoCompra(
                        item,
                        necessidadeCompra,
                        necessidadeCompra.getEmpresa(),
                        opcoesContabeis,
                        opcoesCompra));
            }

            // Added only after the item is fully populated, so a failure above leaves the
            // quotation's item list unchanged.
            cotacaoCompra.getItensCotacaoCompra().add(item);
        } else {
            // Quantities add in the item's current unit, e.g. an item of 10 receiving a need of 5
            // becomes 15; the conversion factor is not recomputed.
            item.setQuantidade(item.getQuantidade() + necessidadeCompra.getQuantidadeNecessidade());
            // Observations concatenate with one space: "A" and "B" give "A B"; when either side is
            // null the other is kept unchanged.
            item.setObservacao(item.getObservacao() == null ? necessidadeCompra.getObservacao()
                    : necessidadeCompra.getObservacao() == null ? item.getObservacao()
                    : item.getObservacao() + " " + necessidadeCompra.getObservacao());
            item.getNecessidadesCompra().add(necessidadeCompra);
        }
        necessidadeCompra.setItemCotacaoCompraGerada(item);
        return item;
    }

    /**
     * A null list yields an empty list; a null element yields a null entry, since buildItemByDTO
     * returns null for it.
     */
    public List<ItemCotacaoCompra> calculaItens(List<DTOCotacaoCompra.DTOItemCotacaoCompra> itens, Empresa empresa, OpcoesContabeis opcoesContabeis, OpcoesCompraSuprimentos opcoes) throws Exception {
        if (itens != null) {
            List<ItemCotacaoCompra> result = new ArrayList<>();
            for (DTOCotacaoCompra.DTOItemCotacaoCompra i : itens) {
                result.add(buildItemByDTO(i, empresa, opcoesContabeis, opcoes));
            }
            return result;
        }
        return new ArrayList<>();
    }

    /**
     * Returns null for a null DTO; otherwise the entity comes from the item service, and suppliers
     * are linked, optionally extended by the DTO's setarFornecedor, and priced.
     */
    public ItemCotacaoCompra buildItemByDTO(DTOCotacaoCompra.DTOItemCotacaoCompra dto, Empresa empresa, OpcoesContabeis opcoesContabeis, OpcoesCompraSuprimentos opcoes) throws Exception {
        if (isNotNull(dto)) {
            ItemCotacaoCompra item = serviceItemCotacaoCompra.buildToEntity(dto);

            // Each supplier gets its parent reference; for preferred ones the acquisition motive
            // reference is cleared.
            for (FornecedorItemCotacaoCompra f : item.getFornecedoresItemCotacaoCompra()) {
                f.setItemCotacaoCompra(item);
                if (isAffimative(f.getAquisicaoPreferencial())) {
                    f.setJustficativaAquisicaoPreferencial(f.getJustficativaAquisicaoPreferencial());
                    f.setMotivoAquisPref(null);
                }
            }
            List<FornecedorItemCotacaoCompra> fornecedores = item.getFornecedoresItemCotacaoCompra();
            if(dto.getSetarFornecedor()!=null){
                // getOrThrow fails when the billing unit identifier does not resolve, before any
                // supplier is touched.
                UnidadeFatFornecedor unidadeFatFornecedor = serviceUnidadeFatFornecedor.getOrThrow(dto.getSetarFornecedor().getUnidadeFaturamentoFornecedorIdentificador());
                FornecedorItemCotacaoCompra fornecedor = getFornecedorDuplicado(fornecedores, unidadeFatFornecedor);
                // A new supplier is priced alone: the item temporarily holds only it, so the
                // calculation runs just for that row. Example: existing [A, B] plus new C are
                // calculated as [C] and end as [A, B, C].
                if(fornecedor==null){
                    List<FornecedorItemCotacaoCompra> novosFornecedores = new ArrayList<>();
                    novosFornecedores.add(buildFornecedorItemCotacaoCompra(item, dto.getSetarFornecedor(), empresa));
                    item.setFornecedoresItemCotacaoCompra(novosFornecedores);
                    if(validateItem(item)) {
                        this.calculaItens(item, empresa, opcoesContabeis, opcoes);
                    }
                    // Existing suppliers go back in front of the new one, keeping their order and
                    // leaving their values as they were.
                    item.getFornecedoresItemCotacaoCompra().addAll(0, fornecedores);
                } else {
                    // For a supplier that already exists there is no tax recalculation; only its
                    // cost suggestions are refreshed, unless the purchase option disables
                    // automatic cost suggestion.
                    if(item.getGradeCor() != null && !isAffimative(opcoes.getNaoSugCustoAutoCotCompras())){
                        fornecedor.setCustoMedio(CompNotaTerceiros.getCustoMedioProd(item.getGradeCor().getProdutoGrade().getProduto(), empresa));
                        fornecedor.setUltimoCusto(CompNotaTerceiros.getUltimoCustoProd(item.getGradeCor().getProdutoGrade().getProduto(), empresa));
                        fornecedor.setMenorCusto(CompNotaTerceiros.getMenorCustoProd(item.getGradeCor().getProdutoGrade().getProduto(), empresa));
                    }
                    item.setFornecedoresItemCotacaoCompra(fornecedores);
                }

            }
            else{
                // Without a supplier in the DTO, every supplier of the item goes through
                // validation and calculation.
                item.setFornecedoresItemCotacaoCompra(fornecedores);
                if(validateItem(item)) {
                    this.calculaItens(item, empresa, opcoesContabeis, opcoes);
                }
            }
            return item;
        } else
            return null;
    }

    /**
     * Referenced entities are looked up by identifier through their services; the registration
     * date defaults to now, and motive and justification are copied only for preferred
     * acquisitions.
     */
    private FornecedorItemCotacaoCompra buildFornecedorItemCotacaoCompra(ItemCotacaoCompra item, DTOCotacaoCompra.DTOFornecedorItemCotacaoCompra f, Empresa empresa) throws Exception {
        FornecedorItemCotacaoCompra fornecedor = new FornecedorItemCotacaoCompra();
        fornecedor.setSelecionado(f.getSelecionado());
        fornecedor.setValorUnitario(f.getValorUnitario());
        fornecedor.setDataCadastro(f.getDataCadastro() != null ? f.getDataCadastro() : new Date());
        fornecedor.setTipoFrete(serviceTipoFrete.get(f.getTipoFreteIdentificador()));
        fornecedor.setCondicoesPagamento(serviceCondicoesPagamento.get(f.getCondicoesPagamentoIdentificador()));
        fornecedor.setCondicaoPagamentoMutante(f.getCondicaoPagamentoMutante());
        fornecedor.setMoeda(serviceMoeda.get(f.getMoedaIdentificador()));
        fornecedor.setModeloFiscal(serviceModeloFiscal.get(f.getModeloFiscalIdentificador()));
        fornecedor.setUnidadeFaturamentoFornecedor(serviceUnidadeFatFornecedor.get(f.getUnidadeFaturamentoFornecedorIdentificador()));
        fornecedor.setValidado(f.getValidado());
        fornecedor.setPessoaContato(f.getPessoaContato());
        fornecedor.setAquisicaoPreferencial(f.getAquisicaoPreferencial());
        if (isAffimative(f.getAquisicaoPreferencial())) {
            fornecedor.setJustficativaAquisicaoPreferencial(f.getJustficativaAquisicaoPreferencial());
            fornecedor.setMotivoAquisPref(serviceMotivoAquisicaoPref.get(f.getMotivoAquisPrefIdentificador()));
        }
        fornecedor.setPrazoEntrega(f.getPrazoEntrega());
        fornecedor.setItemCotacaoCompra(item);
        return fornecedor;
    }

    /**
     * Linear search comparing billing units with equals; returns the first match or null.
     */
    private FornecedorItemCotacaoCompra getFornecedorDuplicado(List<FornecedorItemCotacaoCompra> fornecedoresItemCotacaoCompra, UnidadeFatFornecedor unidadeFatFornecedor) {
        for (FornecedorItemCotacaoCompra fornecedorItem : fornecedoresItemCotacaoCompra) {
            if(fornecedorItem.getUnidadeFaturamentoFornecedor().equals(unidadeFatFornecedor)){
                return  fornecedorItem;
            }
        }
        return null;
    }

    /**
     * Never returns false: it returns true or throws a runtime exception carrying the validator
     * container's text.
     */
    private Boolean validateItem(ItemCotacaoCompra item) {
        ValidGenericEntitiesImpl<ItemCotacaoCompra> validator = ConfApplicationContext.getBean(ValidBeforeCalcItemCotacao.class);
        // Clearing first keeps errors from an earlier run on the same validator instance from
        // being reported again.
        validator.clearContainer();
        validator.isValidData(item);
        if (validator.hasErrors()) {
            throw new ExceptionRuntimeBase(validator.getContainer().toString());
        } else {
            return true;
        }
    }

    /**
     * Prices and accounting data are applied only when existeItemSemModeloFiscal reports false;
     * values are computed before accounting data is set.
     */
    public void calculaItens(ItemCotacaoCompra item, Empresa empresa, OpcoesContabeis opcoesContabeis, OpcoesCompraSuprimentos opcoes) throws Exception {
        if (!this.existeItemSemModeloFiscal(item)) {
            calcularValores(item, empresa, opcoes);
            setDadosContabeis(empresa, opcoesContabeis, item);
        }
    }

    /**
     * The tax component is fetched from the context per call and computes taxes for every supplier
     * currently attached to the item, using its grade/color, quantity and conversion factor.
     */
    private void calcularValores(ItemCotacaoCompra item, Empresa empresa, OpcoesCompraSuprimentos opcoes) throws Exception {
        CompCalculoImpostosFiscaisCotacao compCalculo = ConfApplicationContext.getBean(CompCalculoImpostosFiscaisCotacao.class);
        compCalculo
                .calcularImpostosFiscaisFornecedorItemCotacaoCompra(item.getFornecedoresItemCotacaoCompra(), item.getGradeCor(), item.getQuantidade(), item.getFatorConversao(), empresa, opcoes);
    }

    /**
     * Needs a product with a non-empty unit list; the active product units are then filtered by
     * HelperProduto and the first one's factor is used, e.g. a box unit with factor 12 gives 12.0,
     * otherwise 1.0.
     */
    private Double getFatorConversao(GradeCor gradeCor) {
        if (gradeCor.getProdutoGrade() != null && gradeCor.getProdutoGrade().getProduto() != null && gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida() != null && !gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida().isEmpty()) {
            List<ItemUnidadeMedida> itens = new HelperProduto().build(gradeCor.getProdutoGrade().getProduto()).getItensUnidMedidasAtivoUnProd();
            if (!itens.isEmpty()) {
                return itens.get(0).getFatorConversao();
            }
        }
        return 1d;
    }

    /**
     * The product's own unit wins; otherwise the first unit item's unit is used; if neither
     * exists, error E.ERP.1066.011 is raised with the product identifier and name.
     */
    private UnidadeMedida getUnidadeMedida(GradeCor gradeCor) {
        if (gradeCor.getProdutoGrade() != null && gradeCor.getProdutoGrade().getProduto() != null && gradeCor.getProdutoGrade().getProduto().getUnidadeMedida() != null) {
            return gradeCor.getProdutoGrade().getProduto().getUnidadeMedida();
        }
        if (gradeCor.getProdutoGrade() != null && gradeCor.getProdutoGrade().getProduto() != null && gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida() != null && !gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida().isEmpty()) {
            return gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida().get(0).getUnidadeMedida();
        }
        throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1066.011", gradeCor.getProdutoGrade().getProduto().getIdentificador(), gradeCor.getProdutoGrade().getProduto().getNome()));
    }

    /**
     * A null product yields a DTO with all three cost values unset rather than an error.
     */
    public DTOValoresProdutoCotacao findValoresProduto(Produto produto, Empresa empresa) {
        DTOValoresProdutoCotacao dto = new DTOValoresProdutoCotacao();
        if(produto!=null){
            dto.setMenorValorCusto(this.findMenorCusto(produto, empresa));
            dto.setValorCustoMedio(this.findValorCustoMedio(produto, empresa));
            dto.setUltimoValorCusto(this.findValorCustoProduto(produto, empresa));
        }
        return dto;
    }

    /**
     * Last cost comes from the stock component, while average and lowest cost come from the
     * third-party invoice service.
     */
    private Double findValorCustoProduto(Produto produto, Empresa empresa) {
        CompEstoque service = getBean(CompEstoque.class);
        return service.getUltimoCusto(produto, empresa);
    }

    /**
     * Looks up the third-party invoice service per call and queries by product identifier and
     * company.
     */
    private Double findValorCustoMedio(Produto produto, Empresa empresa) {
        ServiceNotaFiscalTerceiros service = ConfApplicationContext.getBean(ServiceNotaFiscalTerceiros.class);
        return service.getCustoMedioProd(produto.getIdentificador(), empresa);
    }

    private Double findMenorCusto(Produto produto, Empresa empresa) {
        ServiceNotaFiscalTerceiros service = ConfApplicationContext.getBean(ServiceNotaFiscalTerceiros.class);
        return service.getMenorCustoProd(produto.getIdentificador(), empresa);
    }

}
