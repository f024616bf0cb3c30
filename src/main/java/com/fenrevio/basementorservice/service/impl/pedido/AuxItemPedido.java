/*
 * Builds a new order item from a product, billing options, company and operation nature, in two
 * forms. One is an ItemPedido model with its fiscal model, CBS/IBS tax settings, a linked fiscal
 * record and stamped grade rows. The other is a catalog DTO with the active colour grades and a
 * fiscal model identifier. Both forms use the same promotional-table lookup for the current date
 * and the same rule for copying freight and insurance percentages from the freight type. The
 * constructor injects the collaborators into final fields, and no other state is kept between
 * calls.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import com.fenrevio.basementor.constants.enums.messages.EnumConstStatusWebMessage;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFaturamentoOp;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedidoFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.calculos.ExceptionCalcPrecosProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.produto.ExceptionProdutoSemGrades;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.gradeitempedido.CompGradeItemPedido;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.helpers.impl.pedido.HelperPedido;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecopromocoes.ServiceTabelaPrecoPromocoesImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;
import com.fenrevio.touchvomodel.vo.tabelaprecopromocoes.web.DTOTabelaPrecoPromocoes;
import com.fenrevio.touchvomodel.web.WebDTOMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class AuxItemPedido {

    private final ServiceTabelaPrecoPromocoesImpl serviceTabelaPromocao;
    private final ServiceItemPedidoImpl serviceItemPedidoImpl;
    private final CompGradeItemPedido compGradeItemPedido;
    private final ServiceGradeCorImpl serviceGradeCor;
    private final HelperPedido helperPedido;
    private final HelperOpcoesFaturamento helperOpFat;
    private final ServiceParamTribCbsIbsImpl serviceParamTribCbsIbsImpl;

    /**
     * The parameter order differs from the field order, so callers must follow this signature and
     * not the field layout.
     */
    public AuxItemPedido(ServiceTabelaPrecoPromocoesImpl serviceTabelaPromocao, HelperPedido helperPedido, CompGradeItemPedido compGradeItemPedido,
                         ServiceGradeCorImpl serviceGradeCor, ServiceItemPedidoImpl serviceItemPedidoImpl,
                         HelperOpcoesFaturamento helperOpFat, ServiceParamTribCbsIbsImpl serviceParamTribCbsIbsImpl) {
        this.serviceTabelaPromocao = serviceTabelaPromocao;
        this.serviceItemPedidoImpl = serviceItemPedidoImpl;
        this.compGradeItemPedido = compGradeItemPedido;
        this.serviceGradeCor = serviceGradeCor;
        this.helperPedido = helperPedido;
        this.helperOpFat = helperOpFat;
        this.serviceParamTribCbsIbsImpl = serviceParamTribCbsIbsImpl;

    }

    /**
     * Creates an unsaved model item with the product's unit of measure and a conversion factor of
     * 1.0. It then fills in fiscal data, promotional prices, freight percentages and grade rows,
     * in that order. Checked exceptions from expression evaluation, price calculation and products
     * without grades are passed on to the caller.
     */
    public ItemPedido newItemPedido(final Produto produto, OpcoesFaturamento op, Empresa empresa, Representante representante, NaturezaOperacao naturezaOp, UnidadeFatCliente unidadeFatCliente,
                                    CondicoesPagamento condicoesPag, TipoFrete tipoFrete, String parcelasCondPagMut, Usuario usuario, OpcoesEstoque opEstoque) throws
            ExceptionAvaliadorExpressoes, ExceptionCalcPrecosProduto, ExceptionBase, ExceptionProdutoSemGrades {

        ItemPedido itemPedido = new ItemPedido();
        itemPedido.setProduto(produto);
        itemPedido.setUnidadeMedida(produto.getUnidadeMedida());
        itemPedido.setFatorConversao(1.0);
        // This must run before the CBS/IBS lookup below, which reads the fiscal model that this
        // call stores on the item.
        helperPedido.setModeloFiscal(itemPedido, empresa, unidadeFatCliente, naturezaOp);

        // Tax settings are resolved for the current moment. The document model comes from the
        // operation nature's fiscal document model code, and the consumer presence indicator comes
        // from the billing options. This means naturezaOp and its document model must not be null.
        itemPedido.setParamTribCbsIbsClass(serviceParamTribCbsIbsImpl.getParametrizacaoNFe(
                new Date(),
                empresa,
                unidadeFatCliente,
                produto,
                EnumConstModDocFiscal.get(naturezaOp.getModeloDocFiscal().getCodigo()),
                itemPedido.getModeloFiscal(),
                EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(op.getIndicadorPresencaConsumidor())
        ));

        // The link is set in both directions: the fiscal record points back to the item, and the
        // item holds the fiscal record.
        ItemPedidoFiscal itemPedidoFiscal = new ItemPedidoFiscal();
        itemPedidoFiscal.setItemPedido(itemPedido);
        itemPedido.setItemPedidoFiscal(itemPedidoFiscal);
        itemPedido.setTipoTabPreco(op.getTipoTabelaPreco());
        itemPedido.setCentroEstoque(op.getCentroEstoquePedOtimizado());

        // Values from the promotional table replace the maximum, minimum and commission only when
        // a table row exists for today. Otherwise those fields keep the defaults of a new
        // ItemPedido.
        getTabelaPromocional(produto, empresa, itemPedido);

        // Percentages are copied only when the option is affirmative and both the freight and
        // insurance percentages are strictly positive. For example, freight 2.0 with insurance 0
        // leaves both item percentages unset. A null freight type is skipped.
        if (CompOpcoes.isAffirmative(helperOpFat.build(op).getItens(), EnumConstOpFaturamentoOp.UTILIZAR_PERC_SEGURO_TIPO_FRETE)) {
            if (tipoFrete != null && tipoFrete.getPercFrete() > 0 && tipoFrete.getPercSeguro() > 0) {
                itemPedido.setPercSeguroItemInf(tipoFrete.getPercSeguro());
                itemPedido.setPercFreteItemInf(tipoFrete.getPercFrete());
            }
        }

        // Each grade row returned for the product is given the item's current total quantity, a
        // back-reference to the item and the item's stock centre. The quantity is whatever the new
        // item holds at this point.
        List<GradeItemPedido> lista = compGradeItemPedido.findGradeItemPedidoByProdutoExcAll(itemPedido.getProduto(), itemPedido.getGradeItemPedido());
        for (GradeItemPedido grade : lista) {
            grade.setQuantidade(itemPedido.getQuantidadeTotal());
            grade.setItemPedido(itemPedido);
            grade.setCentroEstoque(itemPedido.getCentroEstoque());
        }

        return itemPedido;
    }

    /**
     * This overload is for the model item. It sets only the price range and commission from the
     * promotional row.
     */
    private void getTabelaPromocional(Produto produto, Empresa empresa, ItemPedido it) {
        TabelaPrecoPromocoesProd vo = serviceTabelaPromocao.getTabelaPrecosPromo(produto, new Date(), empresa);
        if (TMethods.isNotNull(vo)) {
            it.setValorMaximo(vo.getValorMaximo());
            it.setValorMinimo(vo.getValorMinimo());
            it.setPercComissao(vo.getPercComissao());
        }
    }

    /**
     * This overload is for the DTO. It also attaches the promotional row, converted to its DTO
     * type, so the catalog client receives the table itself.
     */
    private void getTabelaPromocional(Produto produto, Empresa empresa, DTOPedido.DTOItemPedido it) {
        TabelaPrecoPromocoesProd vo = serviceTabelaPromocao.getTabelaPrecosPromo(produto, new Date(), empresa);
        if (TMethods.isNotNull(vo)) {
            it.setValorMaximo(vo.getValorMaximo());
            it.setValorMinimo(vo.getValorMinimo());
            it.setPercComissao(vo.getPercComissao());
            it.setTabelaPromocao(serviceTabelaPromocao.buildToDTOGeneric(vo, DTOTabelaPrecoPromocoes.DTOTabelaPrecoPromocoesProd.class));
        }
    }

    /**
     * Builds a catalog entry by converting an empty ItemPedido to its DTO, so the defaults match a
     * new model item. Product, unit and stock centre are then referenced only by identifier. A
     * null unit of measure or null stock centre leaves the matching identifier unset and does not
     * fail.
     */
    public DTOPedido.DTOItemPedido newItemPedidoCatalogo(final Produto produto, OpcoesFaturamento op, Empresa empresa, NaturezaOperacao naturezaOp, UnidadeFatCliente unidadeFatCliente,
                                                         TipoFrete tipoFrete) {

        DTOPedido.DTOItemPedido itemPedido = serviceItemPedidoImpl.buildToDTO(new ItemPedido(), DTOPedido.DTOItemPedido.class);
        itemPedido.setProdutoIdentificador(produto.getIdentificador());
        itemPedido.setProdutoNome(produto.getNome());
        itemPedido.setProdutoCodigoAuxiliar(produto.getCodigoAuxiliar());

        if (produto.getUnidadeMedida() != null) {
            itemPedido.setUnidadeMedidaIdentificador(produto.getUnidadeMedida().getIdentificador());
        }
        itemPedido.setFatorConversao(1.0);
        itemPedido.setTipoTabPreco(op.getTipoTabelaPreco());
        if (op.getCentroEstoquePedOtimizado() != null) {
            itemPedido.setCentroEstoqueIdentificador(op.getCentroEstoquePedOtimizado().getIdentificador());
        }

        // Starts a fresh list so the grade loop below can append to it. Without it, the add call
        // could hit a null list.
        itemPedido.setGradeItemPedido(new ArrayList<>());

        // This follows the same rule as the model item: both percentages must be above zero and
        // the option must be affirmative.
        if (CompOpcoes.isAffirmative(helperOpFat.build(op).getItens(), EnumConstOpFaturamentoOp.UTILIZAR_PERC_SEGURO_TIPO_FRETE)) {
            if (tipoFrete != null && tipoFrete.getPercFrete() > 0 && tipoFrete.getPercSeguro() > 0) {
                itemPedido.setPercSeguroItemInf(tipoFrete.getPercSeguro());
                itemPedido.setPercFreteItemInf(tipoFrete.getPercFrete());
            }
        }

        getTabelaPromocional(produto, empresa, itemPedido);
        // One DTO grade row is added for each active colour grade. Each row carries the item's
        // total quantity, the grade identifier and text, and the colour's hex code and
        // abbreviation. This requires every grade to have a non-null colour. An empty list leaves
        // the item with no grade rows.
        List<GradeCor> lista = serviceGradeCor.getGradesAtivasByProduto(produto.getIdentificador());
        for (GradeCor grade : lista) {
            DTOPedido.DTOGradeItemPedido dtoGrade = new DTOPedido.DTOGradeItemPedido();
            dtoGrade.setQuantidade(itemPedido.getQuantidadeTotal());
            dtoGrade.setGradeCorIdentificador(grade.getIdentificador());
            dtoGrade.setGradeCor(grade.toString());
            dtoGrade.setGradeCorHexCor(grade.getCor().getCorHex());
            dtoGrade.setGradeCorSigla(grade.getCor().getSigla());
            itemPedido.getGradeItemPedido().add(dtoGrade);
        }

        // A missing fiscal model does not abort the build. The error code and message are added to
        // the DTO's error list with ERRO status, and the item is still returned with its fiscal
        // model identifier unset. A null model is also left unset, but without an error.
        try {
            ModeloFiscal modeloFiscal = helperPedido.getModeloFiscalItem(produto, empresa, unidadeFatCliente, naturezaOp);
            if (modeloFiscal != null) {
                itemPedido.setModeloFiscalIdentificador(modeloFiscal.getIdentificador());
            }
        } catch (ExceptionObjNotFound ex) {
            itemPedido.getErrors().add(new WebDTOMessage(ex.getErrorCode(), ex.getMessage(), EnumConstStatusWebMessage.ERRO));
        }


        return itemPedido;
    }

}
