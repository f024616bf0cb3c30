/*
 * Serves a supplier portal for purchase quotations in both directions. getCotacaoPortal loads the
 * supplier's quotation items that match the portal and notice statuses in the purchasing options.
 * It turns each item into an item DTO and groups the items under one DTO per quotation, in the
 * order each quotation first appears. salvarDadosCotacaoPortal walks that same DTO shape back. It
 * reloads each supplier item by the identifier the read put on the item DTO, copies the edited
 * prices, freight, deadline and payment terms onto it, and saves it. Both methods depend on that
 * item identifier being the supplier item's own identifier.
 */
package com.fenrevio.basementorservice.service.impl.portalcotacaocompra;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.cotacaocompra.ServiceFornecedorItemCotacaoCompraImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.portalcotacaocompra.DTOPortalCotacaoCompra;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Marked deprecated but still registered as a Spring bean, so existing injection points keep
 * resolving.
 */
@Deprecated
@Service
public class ServicePortalCotacaoCompra extends ServiceGenericImpl {

    /**
     * Source of the supplier's quotation items when reading, and target of each save.
     */
    @Autowired
    ServiceFornecedorItemCotacaoCompraImpl serviceFornecedorCotacao;
    /**
     * Turns the freight type identifier sent back by the portal into an entity.
     */
    @Autowired
    ServiceTipoFreteImpl serviceTipoFrete;
    /**
     * Turns a payment condition identifier into an entity when saving.
     */
    @Autowired
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;

    /**
     * Returns one quotation entry per distinct quotation among the supplier's matching items, with
     * items in list order. When no item matches, the supplier fields are set and the quotation
     * list stays as the DTO created it.
     */
    public DTOPortalCotacaoCompra getCotacaoPortal(final Fornecedor fornecedor, final OpcoesCompraSuprimentos opcoesCompraSup, final Empresa empresa) {
        List<FornecedorItemCotacaoCompra> fornecedoresItens = serviceFornecedorCotacao.getFornecedoresCotacaoCompra(fornecedor,
                opcoesCompraSup.getSituacaoCotacaoLibPortalForn(), opcoesCompraSup.getSituacaoCotacaoAvisoForn(), empresa);
        DTOPortalCotacaoCompra d = new DTOPortalCotacaoCompra();
        d.setIdFornecedor(fornecedor.getIdentificador());
        d.setNomeFornecedor(fornecedor.getPessoa().getNome());
        fornecedoresItens.forEach(fornItem -> {
            CotacaoCompra cotacaoCompra = fornItem.getItemCotacaoCompra().getCotacaoCompra();
            ItemCotacaoCompra itemCotacaoCompra = fornItem.getItemCotacaoCompra();
            Produto produto = itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto();
            // Linear scan of the quotations built so far, matched by identifier, so each item
            // costs one pass over the list. The result decides below whether a new quotation
            // header is needed.
            Optional<DTOPortalCotacaoCompra.DTOCotacao> found = d.getCotacoes().stream().filter(cot -> Objects.equals(cot.getIdentificador(), cotacaoCompra.getIdentificador())).findFirst();

            DTOPortalCotacaoCompra.DTOItemCotacao item = new DTOPortalCotacaoCompra.DTOItemCotacao();
            item.setCodAuxProduto(produto.getCodigoAuxiliar());
            item.setIdProduto(produto.getIdentificador());
            // The supplier item's identifier, not the product's, is the key that
            // salvarDadosCotacaoPortal uses to reload the entity.
            item.setIdentificador(fornItem.getIdentificador());
            item.setNaturezaOperacaoDescricao(itemCotacaoCompra.getNaturezaOperacao().getDescricao());
            item.setObservacaoFornecedor(fornItem.getObservacao());
            item.setPercentualFrete(fornItem.getPercentualFrete());
            item.setPrazoEntrega(fornItem.getPrazoEntrega());
            item.setProduto(produto.getNome());
            item.setQuantidade(itemCotacaoCompra.getQuantidade());
            if (fornItem.getTipoFrete() != null) {
                item.setTipoFrete(fornItem.getTipoFrete().getIdentificador());
            }
            item.setUnidadeMedidaSigla(produto.getUnidadeMedida().getSigla());
            item.setValorFrete(fornItem.getValorFrete());
            if (fornItem.getFornecedorItemCotacaoCompraLivroFiscal() != null) {
                item.setValorTotal(fornItem.getFornecedorItemCotacaoCompraLivroFiscal().getValorTotal());
            }
            // When the supplier item has no payment condition, the condition name, identifier and
            // flag stay unset on the item DTO.
            if (fornItem.getCondicoesPagamento() != null) {
                item.setCondicoesPagamento(fornItem.getCondicoesPagamento().getNome());
                item.setCondicoesPagamentoIdentificador(fornItem.getCondicoesPagamento().getIdentificador());
                item.setCondicoesPagamentoVariavelFixa(fornItem.getCondicoesPagamento().getMutanteFixa());
                // Flag 1 takes the installments from the payment condition itself.
                if (ToolMethods.isEquals(fornItem.getCondicoesPagamento().getMutanteFixa(), (short) 1)) {
                    item.setCondicoesPagamentoParcelas(fornItem.getCondicoesPagamento().getParcelasMutante());
                }
            }
            // Any other flag, including null when no condition exists, takes the installments from
            // the supplier item's own field. For example, flag 0 with an item value of 3 yields 3.
            if (!ToolMethods.isEquals(item.getCondicoesPagamentoVariavelFixa(), (short) 1)) {
                item.setCondicoesPagamentoParcelas(fornItem.getCondicaoPagamentoMutante());
            }
            item.setValorUnitario(fornItem.getValorUnitario());
            DTOPortalCotacaoCompra.DTOCotacao cotacao;
            // The first item seen for a quotation creates its header, and the header's payment
            // terms are copied from that item only. Later items of the same quotation do not
            // change them.
            if (!found.isPresent()) {
                cotacao = new DTOPortalCotacaoCompra.DTOCotacao();

                cotacao.setDataCotacaoCompra(cotacaoCompra.getDataCotacaoCompra());
                cotacao.setDataFinalizacaoProcesso(cotacaoCompra.getDataFinalizacao());
                cotacao.setDataPrevFinalizacao(cotacaoCompra.getDataPrevFinalizacao());
                cotacao.setIdentificador(cotacaoCompra.getIdentificador());
                cotacao.setObservacao(cotacaoCompra.getObservacao());
                cotacao.setSituacaoCotacao(cotacaoCompra.getSituacaoCotacaoCompra().getDescricao());
                cotacao.setIdEmpresa(cotacaoCompra.getEmpresa().getIdentificador());

                cotacao.setCondicoesPagamento(item.getCondicoesPagamento());
                cotacao.setCondicoesPagamentoParcelas(item.getCondicoesPagamentoParcelas());
                cotacao.setCondicoesPagamentoIdentificador(item.getCondicoesPagamentoIdentificador());
                cotacao.setCondicoesPagamentoVariavel(item.getCondicoesPagamentoVariavel());
                cotacao.setCondicoesPagamentoVariavelFixa(item.getCondicoesPagamentoVariavelFixa());

                d.getCotacoes().add(cotacao);
            } else {
                cotacao = found.get();
            }
            cotacao.getItens().add(item);

        });

        return d;
    }

    /**
     * Applies the supplier's edits back onto the stored entities, saving each item as soon as its
     * fields are copied.
     */
    public void salvarDadosCotacaoPortal(final DTOPortalCotacaoCompra portalCotacoes) {
        // Per-call cache of payment conditions by identifier, so items that share a condition load
        // it once. For example, five items with condition 7 cause one lookup.
        HashMap<Long, CondicoesPagamento> condicoes = new HashMap<>();
        for (DTOPortalCotacaoCompra.DTOCotacao cotacao : portalCotacoes.getCotacoes()) {
            for (DTOPortalCotacaoCompra.DTOItemCotacao item : cotacao.getItens()) {
                // Reloads the stored entity by the identifier that getCotacaoPortal placed on the
                // item.
                FornecedorItemCotacaoCompra forn = serviceFornecedorCotacao.get(item.getIdentificador());
                forn.setValorUnitario(item.getValorUnitario());
                // A unit price that isNull reports as missing is stored as 0 instead of being left
                // empty. The same applies to freight value and freight percentage below.
                if (isNull(forn.getValorUnitario())) {
                    forn.setValorUnitario(0.);
                }
                forn.setValorFrete(item.getValorFrete());
                if (isNull(forn.getValorFrete())) {
                    forn.setValorFrete(0.);
                }
                // The sent total is only written when the fiscal record exists; otherwise it is
                // dropped.
                if (forn.getFornecedorItemCotacaoCompraLivroFiscal() != null) {
                    forn.getFornecedorItemCotacaoCompraLivroFiscal().setValorTotal(item.getValorTotal());
                }
                forn.setPercentualFrete(item.getPercentualFrete());
                if (isNull(forn.getPercentualFrete())) {
                    forn.setPercentualFrete(0.);
                }
                // The freight type is replaced on every save with whatever the lookup returns for
                // the sent identifier.
                forn.setTipoFrete(serviceTipoFrete.get(item.getTipoFrete()));
                forn.setPrazoEntrega(item.getPrazoEntrega());
                // The installments sent back always go to the item's own field, whatever flag the
                // condition has.
                forn.setCondicaoPagamentoMutante(item.getCondicoesPagamentoParcelas());
                // Without a condition identifier, the stored payment condition is left unchanged.
                if (item.getCondicoesPagamentoIdentificador() != null) {
                    CondicoesPagamento cond = condicoes.get(item.getCondicoesPagamentoIdentificador());
                    if (cond == null) {
                        cond = serviceCondicoesPagamento.get(item.getCondicoesPagamentoIdentificador());
                        condicoes.put(item.getCondicoesPagamentoIdentificador(), cond);
                    }
                    forn.setCondicoesPagamento(cond);
                }
                serviceFornecedorCotacao.saveOrUpdate(forn);
            }
        }
    }

}
