/*
 * Builds a supplier-facing view of purchase quotations and writes the supplier's answers back.
 * getCotacaoPortal loads the supplier's quotation-item rows, turns each into an item DTO and
 * groups the items under one quotation DTO per quotation identifier. salvarDadosCotacaoPortal
 * takes such a DTO back, reloads each row by the item identifier, copies the edited fields onto it
 * and saves it. The item identifier set when reading is the supplier-item row identifier, which is
 * the key the save path uses, so the two methods must keep that pairing.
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
import com.fenrevio.basementorservice.helpers.impl.produto.HelperProduto;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.cotacaocompra.ServiceFornecedorItemCotacaoCompraImpl;
import com.fenrevio.basementorservice.service.impl.marca.ServiceMarcaImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.portalcotacaocompra.DTOPortalCotacaoCompraV3;
import com.fenrevio.touchvomodel.vo.portalcotacaocompra.DTOPortalCotacaoCompraV3.DTOCotacao;
import com.fenrevio.touchvomodel.vo.portalcotacaocompra.DTOPortalCotacaoCompraV3.DTOItemCotacao;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Deprecated
public class ServicePortalCotacaoCompraV3 extends ServiceGenericImpl {

    /**
     * Used in both directions: the filtered query of supplier rows when reading, and the
     * per-identifier load plus saveOrUpdate when saving.
     */
    @Autowired
    ServiceFornecedorItemCotacaoCompraImpl serviceFornecedorCotacao;

    @Autowired
    ServiceTipoFreteImpl serviceTipoFrete;

    @Autowired
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;

    /**
     * Returns one DTO for the supplier whose quotation list is built on the fly: the first row
     * seen for a quotation creates its header, and every row becomes one item under that header.
     */
    public DTOPortalCotacaoCompraV3 getCotacaoPortal(Fornecedor fornecedor, OpcoesCompraSuprimentos opcoesCompraSup, Empresa empresa) {
        // The rows are limited by two quotation situations taken from the purchasing options, one
        // for release to the supplier portal and one for supplier notice, plus the company.
        List<FornecedorItemCotacaoCompra> fornecedoresItens = serviceFornecedorCotacao.getFornecedoresCotacaoCompra(fornecedor, opcoesCompraSup.getSituacaoCotacaoLibPortalForn(), opcoesCompraSup.getSituacaoCotacaoAvisoForn(), empresa);
        DTOPortalCotacaoCompraV3 d = new DTOPortalCotacaoCompraV3();
        d.setIdFornecedor(fornecedor.getIdentificador());
        d.setNomeFornecedor(fornecedor.getPessoa().getNome());
        // A single helper instance is reused to build the active barcodes of every product in the
        // loop.
        HelperProduto helperProd = new HelperProduto();
        fornecedoresItens.forEach(fornItem -> {
            CotacaoCompra cotacaoCompra = fornItem.getItemCotacaoCompra().getCotacaoCompra();
            ItemCotacaoCompra itemCotacaoCompra = fornItem.getItemCotacaoCompra();
            Produto produto = itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto();
            // Linear search over the quotations already built; it runs before the new item is
            // added, so rows of the same quotation found later attach to the header created by the
            // first one.
            Optional<DTOCotacao> found = d.getCotacoes().stream().filter(cot -> Objects.equals(cot.getIdentificador(), cotacaoCompra.getIdentificador())).findFirst();
            DTOItemCotacao item = new DTOItemCotacao();
            item.setCodAuxProduto(produto.getCodigoAuxiliar());
            item.setIdProduto(produto.getIdentificador());
            item.setCodigoBarras(helperProd.build(produto).getCodigosBarrasAtivos());
            item.setIdentificador(fornItem.getIdentificador());
            item.setNaturezaOperacaoDescricao(itemCotacaoCompra.getNaturezaOperacao().getDescricao());
            item.setObservacaoFornecedor(fornItem.getObservacao());
            item.setObservacaoItem(itemCotacaoCompra.getObservacao());
            item.setPercentualFrete(fornItem.getPercentualFrete());
            item.setPrazoEntrega(fornItem.getPrazoEntrega());
            item.setProduto(produto.getNome());
            item.setQuantidade(itemCotacaoCompra.getQuantidade());
            if (produto.getFabricante() != null) {
                item.setFabricanteNome(produto.getFabricante().getNome());
            }
            if (fornItem.getTipoFrete() != null) {
                item.setTipoFrete(fornItem.getTipoFrete().getIdentificador());
            }
            item.setUnidadeMedidaSigla(produto.getUnidadeMedida().getSigla());
            item.setValorFrete(fornItem.getValorFrete());
            if (fornItem.getFornecedorItemCotacaoCompraLivroFiscal() != null) {
                item.setValorTotal(fornItem.getFornecedorItemCotacaoCompraLivroFiscal().getValorTotal());
            }
            if (fornItem.getCondicoesPagamento() != null) {
                item.setCondicoesPagamento(fornItem.getCondicoesPagamento().getNome());
                item.setCondicoesPagamentoIdentificador(fornItem.getCondicoesPagamento().getIdentificador());
                item.setCondicoesPagamentoVariavelFixa(fornItem.getCondicoesPagamento().getMutanteFixa());
                // With a payment condition whose flag is 1, the instalments come from the
                // condition itself.
                if (ToolMethods.isEquals(fornItem.getCondicoesPagamento().getMutanteFixa(), (short) 1)) {
                    item.setCondicoesPagamentoParcelas(fornItem.getCondicoesPagamento().getParcelasMutante());
                }
            }
            // Runs after the block above, so whenever the flag is not 1 the instalments come from
            // the supplier row's own field instead. This includes rows with no condition, where
            // the flag was never set. Example: flag 0 gives the row's value, and flag 1 keeps the
            // condition's value.
            if (!ToolMethods.isEquals(item.getCondicoesPagamentoVariavelFixa(), (short) 1)) {
                item.setCondicoesPagamentoParcelas(fornItem.getCondicaoPagamentoMutante());
            }
            item.setValorUnitario(fornItem.getValorUnitario());
            if (fornItem.getMarca() != null) {
                item.setMarcaIdentificador(fornItem.getMarca().getIdentificador());
            }
            item.setValorDesconto(fornItem.getValorDesconto());
            item.setPercentualDesconto(fornItem.getPercentualDesconto());
            DTOCotacao cotacao;
            // A new header copies its payment fields from the item that created it, so later items
            // of the same quotation never change the header's payment data.
            if (!found.isPresent()) {
                cotacao = new DTOCotacao();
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
            // The item is appended in both branches, so every returned row appears exactly once
            // under its quotation.
            cotacao.getItens().add(item);
        });
        return d;
    }

    /**
     * Applies the edited DTO to stored rows one item at a time. Numeric fields fall back to 0.0
     * when missing, while observations, brand and payment condition are only replaced when the DTO
     * carries a value.
     */
    public void salvarDadosCotacaoPortal(DTOPortalCotacaoCompraV3 portalCotacoes) {
        // Caches payment conditions by identifier for the whole call. For example, three items
        // sharing condition 7 cause one service lookup and two map hits.
        HashMap<Long, CondicoesPagamento> condicoes = new HashMap<>();
        for (DTOCotacao cotacao : portalCotacoes.getCotacoes()) {
            for (DTOItemCotacao item : cotacao.getItens()) {
                // The identifier here is the supplier-item row identifier that getCotacaoPortal
                // placed in the item.
                FornecedorItemCotacaoCompra forn = serviceFornecedorCotacao.get(item.getIdentificador());
                forn.setValorUnitario(item.getValorUnitario());
                // A missing unit value is stored as 0.0 rather than left empty; the same pattern
                // follows for freight value, freight percentage and both discount fields.
                if (isNull(forn.getValorUnitario())) {
                    forn.setValorUnitario(0.0);
                }
                forn.setValorFrete(item.getValorFrete());
                if (isNull(forn.getValorFrete())) {
                    forn.setValorFrete(0.0);
                }
                // The total is only written when the row already has a fiscal record; otherwise
                // the DTO's total is not stored anywhere.
                if (forn.getFornecedorItemCotacaoCompraLivroFiscal() != null) {
                    forn.getFornecedorItemCotacaoCompraLivroFiscal().setValorTotal(item.getValorTotal());
                }
                forn.setPercentualFrete(item.getPercentualFrete());
                if (isNull(forn.getPercentualFrete())) {
                    forn.setPercentualFrete(0.0);
                }
                // The freight type is always replaced by a lookup of the DTO's identifier, even
                // when that identifier is absent.
                forn.setTipoFrete(serviceTipoFrete.get(item.getTipoFrete()));
                forn.setPrazoEntrega(item.getPrazoEntrega());
                // The instalments are written to the row's own field whatever the condition's flag
                // is, which mirrors where the read path takes them from when the flag is not 1.
                forn.setCondicaoPagamentoMutante(item.getCondicoesPagamentoParcelas());
                // The brand is only changed when the DTO carries an identifier; otherwise the
                // stored brand is kept.
                if (ToolMethods.isWithData(item.getMarcaIdentificador())) {
                    forn.setMarca(getBean(ServiceMarcaImpl.class).get(item.getMarcaIdentificador()));
                }

                // A null condition identifier leaves the row's current payment condition in place.
                if (item.getCondicoesPagamentoIdentificador() != null) {
                    CondicoesPagamento cond = condicoes.get(item.getCondicoesPagamentoIdentificador());
                    if (cond == null) {
                        cond = serviceCondicoesPagamento.get(item.getCondicoesPagamentoIdentificador());
                        condicoes.put(item.getCondicoesPagamentoIdentificador(), cond);
                    }
                    forn.setCondicoesPagamento(cond);
                }

                // A null observation means "unchanged" here, unlike the numeric fields, which
                // become zero when null. The item observation is written on the shared quotation
                // item, not on the supplier row.
                if (item.getObservacaoItem() != null && forn.getItemCotacaoCompra() != null) {
                    forn.getItemCotacaoCompra().setObservacao(item.getObservacaoItem());
                }
                if (item.getObservacaoFornecedor() != null) {
                    forn.setObservacao(item.getObservacaoFornecedor());
                }
                forn.setValorDesconto(item.getValorDesconto());
                if (isNull(forn.getValorDesconto())) {
                    forn.setValorDesconto(0.0);
                }
                forn.setPercentualDesconto(item.getPercentualDesconto());
                if (isNull(forn.getPercentualDesconto())) {
                    forn.setPercentualDesconto(0.0);
                }
                // Each row is saved once, after all of its fields have been set, before the next
                // item is processed.
                serviceFornecedorCotacao.saveOrUpdate(forn);
            }
        }
    }
}
