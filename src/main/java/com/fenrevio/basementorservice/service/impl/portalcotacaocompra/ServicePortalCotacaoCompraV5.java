/*
 * Turns a Fornecedor's FornecedorItemCotacaoCompra rows into a DTOPortalCotacaoCompraV5, and
 * writes edited DTO values back to those rows. getCotacaoPortal loads the rows through two
 * situation settings of OpcoesCompraSuprimentos and groups them by CotacaoCompra identifier into
 * DTOCotacao entries, each holding one DTOItemCotacao per row. salvarDadosCotacaoPortal walks the
 * same DTO shape, reloads each row by the item identifier that getCotacaoPortal filled in, copies
 * the values back, checks tax rates and saves row by row. setarItemSubstituto swaps the product
 * grade of one quoted item and refreshes only the product fields of its DTO.
 */
package com.fenrevio.basementorservice.service.impl.portalcotacaocompra;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemNecCompraDetalhes;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.helpers.impl.produto.HelperProduto;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.cotacaocompra.ServiceFornecedorItemCotacaoCompraImpl;
import com.fenrevio.basementorservice.service.impl.itemcotacaocompra.ServiceItemCotacaoCompraImpl;
import com.fenrevio.basementorservice.service.impl.marca.ServiceMarcaImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.necessidadecompra.DTOItemNecCompraDetalhes;
import com.fenrevio.touchvomodel.vo.portalcotacaocompra.DTOPortalCotacaoCompraV5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean whose collaborators are the four injected services below, plus ServiceMarcaImpl,
 * which is fetched through getBean when a brand is saved.
 */
@Service
public class ServicePortalCotacaoCompraV5 extends ServiceGenericImpl {

    @Autowired
    ServiceFornecedorItemCotacaoCompraImpl serviceFornecedorCotacao;
    @Autowired
    ServiceTipoFreteImpl serviceTipoFrete;
    @Autowired
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;
    @Autowired
    ServiceItemCotacaoCompraImpl serviceItemCotacaoCompra;

    /**
     * Builds the DTO in one pass over the loaded rows. Quotations appear in the order their first
     * row is met. For example, rows A (quotation 10), B (quotation 20) and C (quotation 10) give
     * quotation 10 with items A and C, then quotation 20 with item B.
     */
    public DTOPortalCotacaoCompraV5 getCotacaoPortal(Fornecedor fornecedor,
                                                     OpcoesCompraSuprimentos opcoesCompraSup,
                                                     Empresa empresa) {
        List<FornecedorItemCotacaoCompra> fornecedoresItens = serviceFornecedorCotacao.getFornecedoresCotacaoCompra(
                fornecedor, opcoesCompraSup.getSituacaoCotacaoLibPortalForn(), opcoesCompraSup.getSituacaoCotacaoAvisoForn(), empresa);
        DTOPortalCotacaoCompraV5 d = new DTOPortalCotacaoCompraV5();

        d.setIdFornecedor(fornecedor.getIdentificador());
        d.setNomeFornecedor(fornecedor.getPessoa().getNome());

        // One helper instance is reused to build barcode data for every row.
        HelperProduto helperProd = new HelperProduto();
        fornecedoresItens.forEach(fornItem -> {
            CotacaoCompra cotacaoCompra = fornItem.getItemCotacaoCompra().getCotacaoCompra();
            ItemCotacaoCompra itemCotacaoCompra = fornItem.getItemCotacaoCompra();
            Produto produto = itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto();
            // Looked up before the item is added. A linear scan over the quotations built so far
            // decides whether this row starts a new DTOCotacao or joins an existing one.
            Optional<DTOPortalCotacaoCompraV5.DTOCotacao> found = d.getCotacoes().stream()
                    .filter(cot -> Objects.equals(cot.getIdentificador(), cotacaoCompra.getIdentificador()))
                    .findFirst();
            DTOPortalCotacaoCompraV5.DTOItemCotacao item = new DTOPortalCotacaoCompraV5.DTOItemCotacao();
            item.setCodAuxProduto(produto.getCodigoAuxiliar());
            item.setIdProduto(produto.getIdentificador());
            // Only the product's active barcodes, as computed by HelperProduto, are exposed.
            item.setCodigoBarras(helperProd.build(produto).getCodigosBarrasAtivos());
            item.setIdentificador(fornItem.getIdentificador());
            item.setNaturezaOperacaoDescricao(itemCotacaoCompra.getNaturezaOperacao().getDescricao());
            item.setObservacaoFornecedor(fornItem.getObservacao());
            item.setObservacaoItem(itemCotacaoCompra.getObservacao());
            item.setPercentualFrete(fornItem.getPercentualFrete());
            item.setPrazoEntrega(fornItem.getPrazoEntrega());
            item.setProduto(produto.getNome());
            item.setNaoCalcularIcms(fornItem.getNaoCalcularIcms());
            item.setNaoCalcularPisCofins(fornItem.getNaoCalcularPisCofins());
            item.setNaoCalcularIpi(fornItem.getNaoCalcularIpi());
            item.setQuantidade(itemCotacaoCompra.getQuantidade());
            if (produto.getFabricante() != null) {
                item.setFabricanteNome(produto.getFabricante().getNome());
            }

            if (fornItem.getTipoFrete() != null) {
                item.setTipoFrete(fornItem.getTipoFrete().getIdentificador());
            }
            item.setUnidadeMedidaSigla(produto.getUnidadeMedida().getSigla());
            item.setUnidadeMedidaIdentificador(produto.getUnidadeMedida().getIdentificador());
            item.setValorFrete(fornItem.getValorFrete());
            // Tax values exist only when the row has a fiscal record. Without one, total and rates
            // stay at the DTO defaults.
            if (fornItem.getFornecedorItemCotacaoCompraLivroFiscal() != null) {
                item.setValorTotal(fornItem.getFornecedorItemCotacaoCompraLivroFiscal().getValorTotal());
                item.setAliquotaCofins(fornItem.getFornecedorItemCotacaoCompraLivroFiscal().getAliquotaCofins());
                item.setAliquotaPis(fornItem.getFornecedorItemCotacaoCompraLivroFiscal().getAliquotaPis());
                item.setAliquotaIpi(fornItem.getFornecedorItemCotacaoCompraLivroFiscal().getAliquotaIpi());
                item.setAliquotaIcms(fornItem.getFornecedorItemCotacaoCompraLivroFiscal().getAliquotaIcms());
            }
            // Copies the row's payment condition. The installment value comes from the condition
            // itself only when its mutanteFixa flag equals 1.
            if (fornItem.getCondicoesPagamento() != null) {
                item.setCondicoesPagamento(fornItem.getCondicoesPagamento().getNome());
                item.setCondicoesPagamentoIdentificador(fornItem.getCondicoesPagamento().getIdentificador());
                item.setCondicoesPagamentoVariavelFixa(fornItem.getCondicoesPagamento().getMutanteFixa());
                if (ToolMethods.isEquals(fornItem.getCondicoesPagamento().getMutanteFixa(), (short) 1)) {
                    item.setCondicoesPagamentoParcelas(fornItem.getCondicoesPagamento().getParcelasMutante());
                }
            }
            // Reached when there is no condition or its flag is not 1. Installments then come from
            // the row's own condicaoPagamentoMutante. For example, a flag of 0 or a null condition
            // both take the row value, while a flag of 1 keeps the condition's parcelasMutante.
            if (!ToolMethods.isEquals(item.getCondicoesPagamentoVariavelFixa(), (short) 1)) {
                item.setCondicoesPagamentoParcelas(fornItem.getCondicaoPagamentoMutante());
            }
            item.setValorUnitario(fornItem.getValorUnitario());
            if (fornItem.getMarca() != null) {
                item.setMarcaIdentificador(fornItem.getMarca().getIdentificador());
            }
            item.setValorDesconto(fornItem.getValorDesconto());
            item.setPercentualDesconto(fornItem.getPercentualDesconto());

            // Always set on the item, so a row without purchase needs yields an empty list, not
            // null.
            List<DTOPortalCotacaoCompraV5.DTONecessidadeCompra> necessidadeCompras = new ArrayList<>();
            if (itemCotacaoCompra.getNecessidadesCompra() != null) {
                for (NecessidadeCompra necessidadeCompra : itemCotacaoCompra.getNecessidadesCompra()) {
                    DTOPortalCotacaoCompraV5.DTONecessidadeCompra dtoNec = new DTOPortalCotacaoCompraV5.DTONecessidadeCompra();
                    // Detail lists are built only when present. Otherwise the DTO's own default
                    // for itemNecCompraDetalhes is left in place.
                    if (necessidadeCompra.getItemNecCompraDetalhes() != null) {
                        List<DTOItemNecCompraDetalhes> detalhes = new ArrayList<>();
                        for (ItemNecCompraDetalhes i : necessidadeCompra.getItemNecCompraDetalhes()) {
                            DTOItemNecCompraDetalhes dtoDet = new DTOItemNecCompraDetalhes();
                            dtoDet.setAltura(i.getAltura());
                            dtoDet.setLargura(i.getLargura());
                            dtoDet.setComprimento(i.getComprimento());
                            dtoDet.setVolume(i.getVolume());
                            dtoDet.setQuantidade(i.getQuantidade());
                            dtoDet.setQtdReferencia(i.getQtdReferencia());
                            dtoDet.setIdentificador(i.getIdentificador());
                            if (i.getUnidadeMedida() != null) {
                                // The unit is sent both as its toString text and as its
                                // identifier.
                                dtoDet.setUnidadeMedida(i.getUnidadeMedida().toString());
                                dtoDet.setUnidadeMedidaIdentificador(i.getUnidadeMedida().getIdentificador());
                            }
                            detalhes.add(dtoDet);
                        }
                        dtoNec.setItemNecCompraDetalhes(detalhes);
                    }
                    dtoNec.setIdentificador(necessidadeCompra.getIdentificador());
                    necessidadeCompras.add(dtoNec);
                }
            }

            item.setNecessidadesCompra(necessidadeCompras);

            DTOPortalCotacaoCompraV5.DTOCotacao cotacao;
            // The first row of a quotation creates the quotation DTO.
            if (!found.isPresent()) {
                cotacao = new DTOPortalCotacaoCompraV5.DTOCotacao();
                cotacao.setDataCotacaoCompra(cotacaoCompra.getDataCotacaoCompra());
                cotacao.setDataFinalizacaoProcesso(cotacaoCompra.getDataFinalizacao());
                cotacao.setDataPrevFinalizacao(cotacaoCompra.getDataPrevFinalizacao());
                cotacao.setIdentificador(cotacaoCompra.getIdentificador());
                cotacao.setObservacao(cotacaoCompra.getObservacao());
                cotacao.setSituacaoCotacao(cotacaoCompra.getSituacaoCotacaoCompra().getDescricao());
                cotacao.setIdEmpresa(cotacaoCompra.getEmpresa().getIdentificador());
                // Payment fields of the quotation are copied from the first item met. Later items
                // of the same quotation do not change them.
                cotacao.setCondicoesPagamento(item.getCondicoesPagamento());
                cotacao.setCondicoesPagamentoParcelas(item.getCondicoesPagamentoParcelas());
                cotacao.setCondicoesPagamentoIdentificador(item.getCondicoesPagamentoIdentificador());
                cotacao.setCondicoesPagamentoVariavel(item.getCondicoesPagamentoVariavel());
                cotacao.setCondicoesPagamentoVariavelFixa(item.getCondicoesPagamentoVariavelFixa());
                d.getCotacoes().add(cotacao);
            } else {
                cotacao = found.get();
            }
            // Every item ends in exactly one quotation, either the one just created or the one
            // found earlier.
            cotacao.getItens().add(item);
        });

        return d;
    }

    /**
     * Processes items in DTO order, saving each row before moving to the next. A failed rate check
     * throws before that row's saveOrUpdate and stops all remaining items.
     */
    public void salvarDadosCotacaoPortal(DTOPortalCotacaoCompraV5 portalCotacoes) throws ExceptionValidacaoDados {
        // Per-call cache of payment conditions by identifier. Items sharing a condition trigger
        // only one service lookup; for example, three items with condition 7 cause one get.
        HashMap<Long, CondicoesPagamento> condicoes = new HashMap<>();

        for (DTOPortalCotacaoCompraV5.DTOCotacao cotacao : portalCotacoes.getCotacoes()) {
            for (DTOPortalCotacaoCompraV5.DTOItemCotacao item : cotacao.getItens()) {
                // Reloads the stored row. The DTO item identifier is the
                // FornecedorItemCotacaoCompra identifier set by getCotacaoPortal.
                FornecedorItemCotacaoCompra forn = serviceFornecedorCotacao.get(item.getIdentificador());
                //Valida campos do item.
                forn.setValorUnitario(item.getValorUnitario());
                // Null numeric inputs are stored as 0 rather than null. The same rule applies to
                // freight value, freight percent and the two discount fields below.
                if (isNull(forn.getValorUnitario())) {
                    forn.setValorUnitario(0d);
                }
                forn.setValorFrete(item.getValorFrete());
                if (isNull(forn.getValorFrete())) {
                    forn.setValorFrete(0d);
                }
                forn.setPercentualFrete(item.getPercentualFrete());
                if (isNull(forn.getPercentualFrete())) {
                    forn.setPercentualFrete(0d);
                }
                // Freight type is overwritten on every save with the lookup of the DTO value,
                // unlike brand and payment condition, which are kept when absent.
                forn.setTipoFrete(serviceTipoFrete.get(item.getTipoFrete()));
                forn.setPrazoEntrega(item.getPrazoEntrega());
                // Stores the DTO installments back into condicaoPagamentoMutante, which
                // getCotacaoPortal reads when the condition's flag is not 1.
                forn.setCondicaoPagamentoMutante(item.getCondicoesPagamentoParcelas());

                // Brand is replaced only when the DTO carries an identifier with data. Otherwise
                // the stored brand is kept.
                if (ToolMethods.isWithData(item.getMarcaIdentificador())) {
                    forn.setMarca(getBean(ServiceMarcaImpl.class).get(item.getMarcaIdentificador()));
                }

                // A null condition identifier leaves the row's current condition untouched.
                if (item.getCondicoesPagamentoIdentificador() != null) {
                    CondicoesPagamento cond = condicoes.get(item.getCondicoesPagamentoIdentificador());
                    if (cond == null) {
                        cond = serviceCondicoesPagamento.get(item.getCondicoesPagamentoIdentificador());
                        condicoes.put(item.getCondicoesPagamentoIdentificador(), cond);
                    }
                    forn.setCondicoesPagamento(cond);
                }

                // Observations are written only when non-null, so a null in the DTO keeps the
                // stored text. The item observation goes to the shared ItemCotacaoCompra, not to
                // the supplier row.
                if (item.getObservacaoItem() != null && forn.getItemCotacaoCompra() != null) {
                    forn.getItemCotacaoCompra().setObservacao(item.getObservacaoItem());
                }
                if (item.getObservacaoFornecedor() != null) {
                    forn.setObservacao(item.getObservacaoFornecedor());
                }
                forn.setValorDesconto(item.getValorDesconto());
                if (isNull(forn.getValorDesconto())) {
                    forn.setValorDesconto(0d);
                }
                forn.setPercentualDesconto(item.getPercentualDesconto());
                if (isNull(forn.getPercentualDesconto())) {
                    forn.setPercentualDesconto(0d);
                }
                // Flags are stored before the fiscal block, which uses the same DTO flags to
                // decide which rates to accept.
                forn.setNaoCalcularIcms(item.getNaoCalcularIcms());
                forn.setNaoCalcularPisCofins(item.getNaoCalcularPisCofins());
                forn.setNaoCalcularIpi(item.getNaoCalcularIpi());
                //Trabalha do livro fiscal
                if (isNotNull(forn.getFornecedorItemCotacaoCompraLivroFiscal())) {
                    // The total is copied whenever a fiscal record exists. Each rate is written
                    // only when its flag is affirmative; otherwise the stored rate is kept.
                    forn.getFornecedorItemCotacaoCompraLivroFiscal().setValorTotal(item.getValorTotal());

                    if (isAffimative(item.getNaoCalcularIcms())) {
                        // A negative ICMS rate rejects the whole save with code E.ERP.1818.001.
                        if (item.getAliquotaIcms() < 0) {
                            throw new ExceptionValidacaoDados("E.ERP.1818.001");
                        } else {
                            forn.getFornecedorItemCotacaoCompraLivroFiscal().setAliquotaIcms(item.getAliquotaIcms());
                        }
                    }

                    if (isAffimative(item.getNaoCalcularIpi())) {
                        // Only a non-null negative IPI rate is rejected. A null rate passes and is
                        // stored as null; for example, -1 throws E.ERP.1818.002.
                        if (isNotNull(item.getAliquotaIpi()) && item.getAliquotaIpi() < 0) {
                            throw new ExceptionValidacaoDados("E.ERP.1818.002");
                        } else {
                            forn.getFornecedorItemCotacaoCompraLivroFiscal().setAliquotaIpi(item.getAliquotaIpi());
                        }
                    }

                    if (isAffimative(item.getNaoCalcularPisCofins())) {
                        // If either PIS or COFINS is negative, both are rejected together and
                        // neither is written.
                        if (item.getAliquotaPis() < 0 || item.getAliquotaCofins() < 0) {
                            throw new ExceptionValidacaoDados("E.ERP.1818.003");
                        } else {
                            forn.getFornecedorItemCotacaoCompraLivroFiscal().setAliquotaPis(item.getAliquotaPis());
                            forn.getFornecedorItemCotacaoCompraLivroFiscal().setAliquotaCofins(item.getAliquotaCofins());
                        }
                    }
                }

                // Persists the row along with any changes made to its ItemCotacaoCompra
                // observation and fiscal record through the references set above.
                serviceFornecedorCotacao.saveOrUpdate(forn);
            }
        }
    }

    /**
     * Loads the row, failing with ExceptionObjNotFound when it is missing. It then delegates the
     * grade change and updates only product-related DTO fields. Prices, taxes and payment data in
     * the DTO are returned unchanged.
     */
    public DTOPortalCotacaoCompraV5.DTOItemCotacao setarItemSubstituto(Long idGradeCor, DTOPortalCotacaoCompraV5.DTOItemCotacao item) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        FornecedorItemCotacaoCompra fornecedor = serviceFornecedorCotacao.getOrThrow(item.getIdentificador());
        ItemCotacaoCompra vo = fornecedor.getItemCotacaoCompra();

        // When the row has no ItemCotacaoCompra, nothing is changed and the DTO comes back as
        // given.
        if (!isNull(vo)) {
            HelperProduto helperProd = new HelperProduto();
            // The substitution and save come first, so the reads below see the new grade's
            // product.
            serviceItemCotacaoCompra.setarItemSubstituto(idGradeCor, vo);
            serviceItemCotacaoCompra.saveOrUpdate(vo);
            item.setProduto(vo.getGradeCor().getProdutoGrade().getProduto().getNome());
            item.setIdProduto(vo.getGradeCor().getProdutoGrade().getProduto().getIdentificador());
            item.setCodAuxProduto(vo.getGradeCor().getProdutoGrade().getProduto().getCodigoAuxiliar());
            item.setCodigoBarras(helperProd.build(vo.getGradeCor().getProdutoGrade().getProduto()).getCodigosBarrasAtivos());
            // A new product without a manufacturer leaves fabricanteNome holding whatever value
            // the DTO already had.
            if (vo.getGradeCor().getProdutoGrade().getProduto().getFabricante() != null) {
                item.setFabricanteNome(vo.getGradeCor().getProdutoGrade().getProduto().getFabricante().getNome());
            }
            item.setUnidadeMedidaSigla(vo.getGradeCor().getProdutoGrade().getProduto().getUnidadeMedida().getSigla());
            item.setUnidadeMedidaIdentificador(vo.getGradeCor().getProdutoGrade().getProduto().getUnidadeMedida().getIdentificador());
        }

        return item;
    }
}
