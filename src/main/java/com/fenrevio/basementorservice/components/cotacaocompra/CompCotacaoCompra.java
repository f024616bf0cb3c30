/*
 * Builds and queries purchase quotes. gerarCotacaoCompraFromNecessidade creates a quote from
 * purchase needs, adding one item per need through CompItemCotacaoCompra and merging their notes.
 * getFornecedorXItemCotacao regroups the quote's supplier lines into one DTO per billing unit.
 * recalcularCotacao reruns the tax calculation for the validated suppliers of each item that
 * generates a purchase order. Collaborators are injected by Spring, except the tax calculator,
 * which is fetched from the application context on each recalculation.
 */
package com.fenrevio.basementorservice.components.cotacaocompra;

import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao.CompCalculoImpostosFiscaisCotacao;
import com.fenrevio.basementorservice.helpers.impl.cotacaocompra.HelperCotacaoCompra;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.res.DTOProdutoRes;
import com.fenrevio.touchvomodel.res.DTOUnidadeFatFornecedorRes;
import com.fenrevio.touchvomodel.vo.cotacaocompra.web.DTOFornecedorXProduto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompCotacaoCompra {

    @Autowired
    private HelperCotacaoCompra helperCotacaoCompra;
    @Autowired
    ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedor;
    @Autowired
    ServiceProdutoImpl serviceProduto;
    @Autowired
    private CompItemCotacaoCompra compItemCotacaoCompra;

    /**
     * Stops with error E.ERP.1066.012, naming the need and its existing quote, at the first need
     * already linked to a quote item. Needs processed before it have already been added and had
     * their status changed.
     */
    public CotacaoCompra gerarCotacaoCompraFromNecessidade(List<NecessidadeCompra> mapNecessidade, Usuario usuario,
                                                           Empresa empresa, OpcoesCompraSuprimentos opcoesCompra,
                                                           OpcoesContabeis opcoesContabeis, OpcoesEstoque opcoesEstoque) throws Exception {
        CotacaoCompra cotacaoCompra = helperCotacaoCompra.buildCotacaoCompra(empresa, usuario, opcoesCompra);
        StringBuilder observacao = new StringBuilder();
        // These two option flags, checked through ToolMethods.isAffirmative, decide whether need
        // notes and group notes are copied into the quote.
        Short gerarObsNecessidade = opcoesCompra.getReplicarObsNecessidadeCotacao();
        Short gerarObsGrupoNecessidade = opcoesCompra.getReplicarObsGrupoNecessidadeCotacao();
        StringBuilder obsGrupoNecessidade = new StringBuilder("");
        for (NecessidadeCompra necessidadeCompra : mapNecessidade) {
            if ((necessidadeCompra.getObservacao() != null) && ToolMethods.isAffirmative(gerarObsNecessidade)) {
                // Each need note is followed by a space; the trailing one is trimmed when the text
                // is set.
                observacao.append(necessidadeCompra.getObservacao()).append(" ");
            }
            if ((necessidadeCompra.getGrupoNecCompra() != null) && ToolMethods.isAffirmative(gerarObsGrupoNecessidade)) {
                if(ToolMethods.isStrWithData(necessidadeCompra.getGrupoNecCompra().getObservacao())){
                    // Group notes are appended with no separator, once per need, so two needs in a
                    // group noted "A" contribute "AA".
                    obsGrupoNecessidade.append(necessidadeCompra.getGrupoNecCompra().getObservacao());
                }
            }
            if (necessidadeCompra.getItemCotacaoCompraGerada() == null) {
                compItemCotacaoCompra.buildItemCotacaoCompra(cotacaoCompra, necessidadeCompra, opcoesCompra, opcoesContabeis, opcoesEstoque);
                // The need takes the configured quote status only after its item has been built.
                necessidadeCompra.setSituacaoNecessidadeCompra(opcoesCompra.getSituacaoNecessidadeCotacao());
            } else {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1066.012", new Object[]{
                        necessidadeCompra.getIdentificador(),
                        necessidadeCompra.getItemCotacaoCompraGerada().getCotacaoCompra().getIdentificador()}));
            }
        }
        // Example: need notes "x" and "y" with group note "G" give "x y G"; without any group note
        // the text ends in a single space.
        cotacaoCompra.setObservacao(observacao.toString().trim() + " " + obsGrupoNecessidade.toString());
        return cotacaoCompra;
    }

    /**
     * A null quote or one without items yields an empty list.
     */
    public List<DTOFornecedorXProduto> getFornecedorXItemCotacao(CotacaoCompra vo) {
        if (vo == null || vo.getItensCotacaoCompra() == null) {
            return new ArrayList<>();
        }

        // Suppliers are listed in order of first appearance across the items, which fixes the
        // order of the returned DTOs.
        List<UnidadeFatFornecedor> fornecedores = getAllFornecedoresCotacao(vo);

        List<DTOFornecedorXProduto> hashFornecedores = new ArrayList<>();

        for (UnidadeFatFornecedor forn : fornecedores) {
            List<DTOFornecedorXProduto.DTOItemFornecedor> produtos = new ArrayList<>();
            for (ItemCotacaoCompra i : vo.getItensCotacaoCompra()) {
                for (FornecedorItemCotacaoCompra f : i.getFornecedoresItemCotacaoCompra()) {
                    // Uses equals of UnidadeFatFornecedor, the same test contains applies in
                    // getAllFornecedoresCotacao, so each supplier line lands under the entry for
                    // its billing unit.
                    if (f.getUnidadeFaturamentoFornecedor().equals(forn)) {
                        produtos.add(getItemFornecedor(i, f));
                    }
                }
            }
            DTOFornecedorXProduto h = new DTOFornecedorXProduto();
            h.setFornecedor(serviceUnidadeFatFornecedor.buildToDTO(forn, DTOUnidadeFatFornecedorRes.class));
            h.setItens(produtos);
            hashFornecedores.add(h);
        }
        return hashFornecedores;
    }

    /**
     * Deduplicates with List.contains, so equals decides whether two billing units are the same
     * supplier.
     */
    private List<UnidadeFatFornecedor> getAllFornecedoresCotacao(CotacaoCompra vo) {
        List<UnidadeFatFornecedor> fornecedores = new ArrayList<>();
        for (ItemCotacaoCompra i : vo.getItensCotacaoCompra()) {
            for (FornecedorItemCotacaoCompra f : i.getFornecedoresItemCotacaoCompra()) {
                if (!fornecedores.contains(f.getUnidadeFaturamentoFornecedor())) {
                    fornecedores.add(f.getUnidadeFaturamentoFornecedor());
                }
            }
        }
        return fornecedores;
    }

    private DTOFornecedorXProduto.DTOItemFornecedor getItemFornecedor(ItemCotacaoCompra i, FornecedorItemCotacaoCompra f) {
        DTOFornecedorXProduto.DTOItemFornecedor item = new DTOFornecedorXProduto.DTOItemFornecedor();
        item.setProduto(serviceProduto.buildToDTO(i.getGradeCor().getProdutoGrade().getProduto(), DTOProdutoRes.class));
        item.setQuantidade(i.getQuantidade());
        item.setValorUnitario(f.getValorUnitario());
        // The total is 0.0 when the supplier line has no fiscal book record.
        if (f.getFornecedorItemCotacaoCompraLivroFiscal() != null) {
            item.setValorTotal(f.getFornecedorItemCotacaoCompraLivroFiscal().getValorTotal());
        } else {
            item.setValorTotal(0.0);
        }
        String condicoes = "";

        // Payment text is the conditions' toString, a space, then the mutant condition; it stays
        // empty when there are no conditions.
        if (f.getCondicoesPagamento() != null) {
            condicoes = f.getCondicoesPagamento().toString();
            condicoes += " " + f.getCondicaoPagamentoMutante();
        }
        item.setCondicoesPag(condicoes);
        item.setAquisicaoPreferencial(f.getAquisicaoPreferencial());
        item.setValorCusto(f.getValorCusto());
        item.setValorDesconto(f.getValorDesconto());
        item.setSelecionado(f.getSelecionado());
        return item;
    }


    public void recalcularCotacao(CotacaoCompra cotacaoCompra, OpcoesCompraSuprimentos opcoes) throws Exception {
        // Fetched from the application context on each call rather than injected.
        CompCalculoImpostosFiscaisCotacao compCalculo = ConfApplicationContext.getBean(CompCalculoImpostosFiscaisCotacao.class);
        for (ItemCotacaoCompra item : cotacaoCompra.getItensCotacaoCompra()) {
            // Items flagged not to generate a purchase order are skipped entirely.
            if (!ToolMethods.isAffirmative(item.getNaoGerarOC())) {
                // The helper is rebuilt from the quote for each item; only the suppliers it
                // validates against the options are recalculated.
                List<FornecedorItemCotacaoCompra> fornecedoresValidados = helperCotacaoCompra.build(cotacaoCompra).getFornecedoresValidados(item, opcoes);
                for (FornecedorItemCotacaoCompra fornecedor : fornecedoresValidados) {
                    // Each validated supplier is recalculated with the item's grade/color,
                    // quantity and conversion factor and the quote's company.
                    compCalculo.calcularImpostosFiscaisFornecedorItemCotacaoCompra(fornecedor, item.getGradeCor(), item.getQuantidade(), item.getFatorConversao(), cotacaoCompra.getEmpresa(), opcoes);
                }
            }
        }
    }
}
