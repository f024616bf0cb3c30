/*
 * Builds order items (ItemPedido) for a product under a given company, representative, operation
 * nature, billing unit, payment terms and freight type, prices them, and checks an item against
 * the order release rules. The id-based overloads load each referenced entity and hand the loaded
 * objects to the entity-based overloads. Those create a fresh AuxItemPedido to assemble the item
 * or catalog DTO and then call calcularValoresComissao to fill prices and commission from
 * serviceCalcTabelaPrecosImpl. The catalog paths use cached lookups and record pricing failures on
 * each DTO instead of throwing. The service keeps no mutable state of its own beyond its injected
 * collaborators.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import com.fenrevio.basementor.constants.enums.messages.EnumConstStatusWebMessage;
import com.fenrevio.basementor.constants.enums.pedido.EnumValidacaoPedido;
import com.fenrevio.basementor.model.impl.ValidacaoPedidoItem;
import com.fenrevio.basementor.model.impl.ValoresPrecoItemPedido;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.LiberacaoPedidoPedItem;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.calculos.ExceptionCalcPrecosProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.produto.ExceptionProdutoSemGrades;
import com.fenrevio.basementorservice.components.gradeitempedido.CompGradeItemPedido;
import com.fenrevio.basementorservice.components.validacaoliberacaopedido.CompValidacaoLiberacaoPedido;
import com.fenrevio.basementorservice.dao.impl.DaoItemPedidoImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.helpers.impl.pedido.HelperPedido;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.analiseprecovenda.ServiceAnalisePrVendaProdImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesestoque.ServiceOpcoesEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto.ServiceTabelaPrecoBaseProdutoImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecopromocoes.ServiceTabelaPrecoPromocoesImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecos.ServiceCalcTabelaPrecosImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;
import com.fenrevio.touchvomodel.web.WebDTOMessage;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Generic entity service over DaoItemPedidoImpl, so buildToEntity, buildToDTO, isEquals and
 * isAffimative come from ServiceGenericEntityImpl.
 */
@Service
public class ServiceItemPedidoImpl extends ServiceGenericEntityImpl<ItemPedido, Long, DaoItemPedidoImpl> {

    /**
     * Collaborators are final and set once in the constructor; several of them are only handed on
     * to each AuxItemPedido rather than called here.
     */
    private final ServiceProdutoImpl serviceProdutoImpl;
    private final ServiceRepresentanteImpl serviceRepresentanteImpl;
    private final ServiceNaturezaOperacaoImpl serviceNaturezaOperacaoImpl;
    private final ServiceCondicoesPagamentoImpl serviceCondicoesPagamentoImpl;
    private final ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl;
    /**
     * Runs the block and release rules used by validarItemPedido.
     */
    private final CompValidacaoLiberacaoPedido compValidacaoLiberacaoPedido;
    /**
     * Single source of suggested, maximum, minimum and cost prices and of commission for both
     * calcularValoresComissao overloads.
     */
    private final ServiceCalcTabelaPrecosImpl serviceCalcTabelaPrecosImpl;
    private final HelperPedido helperPedido;
    private final HelperOpcoesFaturamento helperOpFat;
    /**
     * Passed to AuxItemPedido for grade handling while an item is built.
     */
    private final CompGradeItemPedido compGradeItemPedido;
    private final ServiceGradeCorImpl serviceGradeCor;
    private final ServiceTabelaPrecoBaseProdutoImpl serviceTabelaPrecoBaseProdutoImpl;
    private final ServiceTabelaPrecoPromocoesImpl serviceTabelaPrecoPromocoesImpl;
    private final ServiceEmpresaImpl serviceEmpresa;
    private final ServiceUsuarioImpl serviceUsuario;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    private final ServiceOpcoesEstoqueImpl serviceOpcoesEstoque;
    private final ServiceTipoFreteImpl serviceTipoFrete;
    private final ServiceAnalisePrVendaProdImpl serviceAnalisePrVendaProd;
    private final ServiceParamTribCbsIbsImpl serviceParamTribCbsIbsImpl;

    /**
     * Constructor injection; every argument is stored as is, and the DAO goes to the generic base
     * class instead of a field here.
     */
    public ServiceItemPedidoImpl(ServiceProdutoImpl serviceProdutoImpl,ServiceRepresentanteImpl serviceRepresentanteImpl, ServiceNaturezaOperacaoImpl serviceNaturezaOperacaoImpl, ServiceCondicoesPagamentoImpl serviceCondicoesPagamentoImpl,
                                 ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl, CompValidacaoLiberacaoPedido compValidacaoLiberacaoPedido, ServiceCalcTabelaPrecosImpl serviceCalcTabelaPrecosImpl,
                                 HelperPedido helperPedido, CompGradeItemPedido compGradeItemPedido,
                                 DaoItemPedidoImpl genericDao, ServiceGradeCorImpl serviceGradeCor, ServiceTabelaPrecoBaseProdutoImpl serviceTabelaPrecoBaseProdutoImpl,
                                 ServiceTabelaPrecoPromocoesImpl serviceTabelaPrecoPromocoesImpl, ServiceEmpresaImpl serviceEmpresa, ServiceUsuarioImpl serviceUsuario, ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento,
                                 ServiceOpcoesEstoqueImpl serviceOpcoesEstoque, HelperOpcoesFaturamento helperOpFat, ServiceTipoFreteImpl serviceTipoFrete, ServiceAnalisePrVendaProdImpl serviceAnalisePrVendaProd,
                                 ServiceParamTribCbsIbsImpl serviceParamTribCbsIbsImpl) {
        // The DAO must reach the base class first, because the inherited conversion and
        // persistence helpers rely on it.
        super(genericDao);
        this.serviceProdutoImpl = serviceProdutoImpl;
        this.serviceRepresentanteImpl = serviceRepresentanteImpl;
        this.serviceNaturezaOperacaoImpl = serviceNaturezaOperacaoImpl;
        this.serviceCondicoesPagamentoImpl = serviceCondicoesPagamentoImpl;
        this.serviceUnidadeFatClienteImpl = serviceUnidadeFatClienteImpl;
        this.compValidacaoLiberacaoPedido = compValidacaoLiberacaoPedido;
        this.serviceCalcTabelaPrecosImpl = serviceCalcTabelaPrecosImpl;
        this.helperPedido = helperPedido;
        this.compGradeItemPedido = compGradeItemPedido;
        this.serviceGradeCor = serviceGradeCor;
        this.serviceTabelaPrecoBaseProdutoImpl = serviceTabelaPrecoBaseProdutoImpl;
        this.serviceTabelaPrecoPromocoesImpl = serviceTabelaPrecoPromocoesImpl;
        this.serviceEmpresa = serviceEmpresa;
        this.serviceUsuario = serviceUsuario;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
        this.serviceOpcoesEstoque = serviceOpcoesEstoque;
        this.helperOpFat = helperOpFat;
        this.serviceTipoFrete = serviceTipoFrete;
        this.serviceAnalisePrVendaProd = serviceAnalisePrVendaProd;
        this.serviceParamTribCbsIbsImpl = serviceParamTribCbsIbsImpl;
    }


    /**
     * Id-based entry point: resolves each id with getOrThrow, so an unknown id raises an exception
     * before any item is built. The product is loaded first, so a bad product id fails before the
     * other ids are looked up.
     */
    public ItemPedido newItemPedido(
            Long idProduto, OpcoesFaturamento opcoesFaturamento
            , Empresa empresa, Long idRepresentante
            , Long idNaturezaOp, Long idUnidadeFat
            , Long idCondPagamento, Long idTipoFrete,
            String parcelasCondPagMut, Usuario usuario,
            OpcoesEstoque opcoesEstoque) throws ExceptionBase, ExceptionCalcPrecosProduto, ExceptionAvaliadorExpressoes, ExceptionProdutoSemGrades {

        Produto produto = serviceProdutoImpl.getOrThrow(idProduto);
        UnidadeFatCliente unidadeFatCliente = serviceUnidadeFatClienteImpl.getOrThrow(idUnidadeFat);
        Representante representante = serviceRepresentanteImpl.getOrThrow(idRepresentante);
        NaturezaOperacao natureza = serviceNaturezaOperacaoImpl.getOrThrow(idNaturezaOp);
        CondicoesPagamento condicoesPag = serviceCondicoesPagamentoImpl.getOrThrow(idCondPagamento);
        TipoFrete tipoFrete = serviceTipoFrete.getOrThrow(idTipoFrete);

        // Delegates to the entity overload, which does the building and pricing.
        return newItemPedido(
                produto, opcoesFaturamento,
                empresa, representante,
                natureza, unidadeFatCliente,
                condicoesPag, tipoFrete,
                parcelasCondPagMut, usuario,
                opcoesEstoque);

    }

    /**
     * Builds the item through AuxItemPedido and then prices it. The returned item carries the
     * values set by calcularValoresComissao, because pricing runs after the build. Pricing or
     * expression failures propagate to the caller.
     */
    public ItemPedido newItemPedido(
            Produto produto, OpcoesFaturamento opcoesFaturamento
            , Empresa empresa, Representante representante
            , NaturezaOperacao naturezaOp, UnidadeFatCliente unidadeFatCliente
            , CondicoesPagamento condPagamento, TipoFrete tipoFrete,
            String parcelasCondPagMut, Usuario usuario,
            OpcoesEstoque opcoesEstoque) throws ExceptionBase, ExceptionCalcPrecosProduto, ExceptionAvaliadorExpressoes, ExceptionProdutoSemGrades {

        // A new helper is created on every call and receives this service, so it can call back
        // into it while building the item.
        ItemPedido item = new AuxItemPedido(serviceTabelaPrecoPromocoesImpl, helperPedido, compGradeItemPedido, serviceGradeCor, this, helperOpFat, serviceParamTribCbsIbsImpl)
                .newItemPedido(
                        produto, opcoesFaturamento,
                        empresa, representante,
                        naturezaOp, unidadeFatCliente,
                        condPagamento, tipoFrete,
                        parcelasCondPagMut, usuario,
                        opcoesEstoque);

        // Pricing uses the same context objects as the build, plus the representative and payment
        // terms, which affect commission and price.
        calcularValoresComissao(
                item, opcoesFaturamento
                , unidadeFatCliente, representante
                , condPagamento, parcelasCondPagMut
                , empresa, naturezaOp, usuario
        );

        return item;

    }

    /**
     * Lists promotion highlight products as priced catalog DTOs. Context entities come from the
     * cached getters, which suits repeated catalog calls. Unknown ids still raise
     * ExceptionObjNotFound.
     */
    public List<DTOPedido.DTOItemPedido> findItensDestaquePromocao(
            Long idUnidadeFat, Long idNaturezaOp
            , Long idRepresentante, Long idCondPagamento
            , Long idTipoFrete, String parcelasCondPagMut
            , Empresa empresa, OpcoesFaturamento opcoesFaturamento
            , OpcoesEstoque opcoesEstoque, Usuario usuario,
            Pageable pageable) throws ExceptionObjNotFound, ExceptionCalcPrecosProduto, ExceptionAvaliadorExpressoes, ExceptionProdutoSemGrades {
        UnidadeFatCliente unidadeFatCliente = serviceUnidadeFatClienteImpl.getOrThrowWithCache(idUnidadeFat);
        NaturezaOperacao natureza = serviceNaturezaOperacaoImpl.getOrThrowWithCache(idNaturezaOp);
        Representante representante = serviceRepresentanteImpl.getOrThrowWithCache(idRepresentante);
        CondicoesPagamento condPagamento = serviceCondicoesPagamentoImpl.getOrThrowWithCache(idCondPagamento);
        TipoFrete tipoFrete = serviceTipoFrete.getOrThrowWithCache(idTipoFrete);
        // Products are those in promotions at the current instant for the company, limited by the
        // page request.
        List<Produto> produtos = serviceTabelaPrecoPromocoesImpl.getProdutosDestaquePromocao(new Date(), empresa, pageable);
        return findItensCategoria(opcoesFaturamento, empresa, representante, natureza, unidadeFatCliente, condPagamento, tipoFrete, produtos, parcelasCondPagMut, usuario, opcoesEstoque, pageable);
    }

    /**
     * Same flow as the promotion listing, but products come from the base price table filtered by
     * the search text and category id.
     */
    public List<DTOPedido.DTOItemPedido> findItensCategoria(
            String search, Long idCategoria, OpcoesFaturamento opcoesFaturamento
            , Empresa empresa, Long idRepresentante
            , Long idNaturezaOp, Long idUnidadeFat
            , Long idCondPagamento, Long idTipoFrete
            , String parcelasCondPagMut, Usuario usuario, OpcoesEstoque opcoesEstoque, Pageable pageable) throws ExceptionObjNotFound, ExceptionCalcPrecosProduto, ExceptionAvaliadorExpressoes, ExceptionProdutoSemGrades {

        UnidadeFatCliente unidadeFatCliente = serviceUnidadeFatClienteImpl.getOrThrowWithCache(idUnidadeFat);
        NaturezaOperacao natureza = serviceNaturezaOperacaoImpl.getOrThrowWithCache(idNaturezaOp);
        Representante representante = serviceRepresentanteImpl.getOrThrowWithCache(idRepresentante);
        CondicoesPagamento condPagamento = serviceCondicoesPagamentoImpl.getOrThrowWithCache(idCondPagamento);
        TipoFrete tipoFrete = serviceTipoFrete.getOrThrowWithCache(idTipoFrete);
        List<Produto> produtos = serviceTabelaPrecoBaseProdutoImpl.findProdutosByCategoria(search, idCategoria, pageable);
        return findItensCategoria(opcoesFaturamento, empresa, representante, natureza, unidadeFatCliente, condPagamento, tipoFrete, produtos, parcelasCondPagMut, usuario, opcoesEstoque, pageable);
    }

    /**
     * Turns a product list into priced DTOs in the same order. A null list yields an empty list.
     * An exception from building a catalog DTO aborts the whole call. A pricing failure is only
     * recorded on that product's DTO, and the loop goes on. The pageable argument is not used in
     * this overload.
     */
    public List<DTOPedido.DTOItemPedido> findItensCategoria(
            OpcoesFaturamento opcoesFaturamento, Empresa empresa,
            Representante representante, NaturezaOperacao natureza,
            UnidadeFatCliente unidadeFatCliente, CondicoesPagamento condPagamento,
            TipoFrete tipoFrete, List<Produto> produtos, String parcelasCondPagMut,
            Usuario usuario, OpcoesEstoque opcoesEstoque, Pageable pageable) throws ExceptionObjNotFound,
            ExceptionCalcPrecosProduto, ExceptionAvaliadorExpressoes, ExceptionProdutoSemGrades {


        List<DTOPedido.DTOItemPedido> ret = new ArrayList<>();
        if (produtos != null) {
            for (Produto p : produtos) {
                // One helper per product, so no build state carries over between products.
                DTOPedido.DTOItemPedido dto = new AuxItemPedido(serviceTabelaPrecoPromocoesImpl, helperPedido, compGradeItemPedido, serviceGradeCor, this, helperOpFat, serviceParamTribCbsIbsImpl).newItemPedidoCatalogo(p, opcoesFaturamento, empresa, natureza, unidadeFatCliente, tipoFrete);
                // The DTO overload of calcularValoresComissao swallows the two pricing exceptions,
                // so one badly priced product does not empty the page.
                calcularValoresComissao(dto, p, opcoesFaturamento, unidadeFatCliente, representante, condPagamento, parcelasCondPagMut, empresa, natureza, usuario);
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * Same as the id-based newItemPedido, then converts the priced entity to the requested class
     * with buildToDTO from the base service.
     */
    public <E> E newItemPedidoDTO(
            Long idProduto, OpcoesFaturamento opcoesFaturamento
            , Empresa empresa, Long idRepresentante
            , Long idNaturezaOp, Long idUnidadeFat
            , Long idCondPagamento, Long idTipoFrete,
            String parcelasCondPagMut, Usuario usuario,
            OpcoesEstoque opcoesEstoque, Class<E> aClass) throws ExceptionBase, ExceptionCalcPrecosProduto, ExceptionAvaliadorExpressoes, ExceptionProdutoSemGrades {

        ItemPedido item = newItemPedido(
                idProduto, opcoesFaturamento
                , empresa, idRepresentante
                , idNaturezaOp, idUnidadeFat
                , idCondPagamento, idTipoFrete,
                parcelasCondPagMut, usuario,
                opcoesEstoque);

        return buildToDTO(item, aClass);
    }


    /**
     * Variant for callers that hold only ids. It loads the company and user, then the company's
     * billing and stock options, before building the item.
     */
    public <E> E newItemPedidoDTO(
            Long idProduto, Long idEmpresa
            , Long idRepresentante
            , Long idNaturezaOp, Long idUnidadeFat
            , Long idCondPagamento, Long idTipoFrete,
            String parcelasCondPagMut, Long idUsuario,
            Class<E> aClass) throws ExceptionBase, ExceptionCalcPrecosProduto, ExceptionAvaliadorExpressoes, ExceptionProdutoSemGrades {

        Empresa empresa = serviceEmpresa.getOrThrow(idEmpresa);
        Usuario usuario = serviceUsuario.getOrThrow(idUsuario);
        // Options are looked up by the loaded company's identifier, so the company must exist
        // first. getOrThrow above guarantees that or throws.
        OpcoesFaturamento opcoesFaturamento = serviceOpcoesFaturamento.getByIdEmpresa(empresa.getIdentificador());
        OpcoesEstoque opcoesEstoque = serviceOpcoesEstoque.getByIdEmpresa(empresa.getIdentificador());

        ItemPedido item = newItemPedido(
                idProduto, opcoesFaturamento
                , empresa, idRepresentante
                , idNaturezaOp, idUnidadeFat
                , idCondPagamento, idTipoFrete,
                parcelasCondPagMut, usuario, opcoesEstoque);

        return buildToDTO(item, aClass);
    }

    /**
     * Validates a client-sent item. The DTO is converted to an entity and run through the release
     * rules in PEDIDO mode. An error is added to result for every rule that is not released and
     * whose block type is 1 or 2. Rules of any other type add nothing here.
     */
    public void validarItemPedido(DTOPedido.DTOItemPedido input, WebDTOResult result, OpcoesFaturamento opcoesFaturamento, OpcoesFinanceiras opcoesFin) throws ExceptionBase {

        // Validation works on the entity form, so the DTO is converted first.
        ItemPedido itemPedido = buildToEntity(input);

        // The third and sixth arguments are passed as null in this item-only check.
        ValidacaoPedidoItem val = compValidacaoLiberacaoPedido.validarItemPedido(opcoesFaturamento, itemPedido, null, opcoesFin, EnumValidacaoPedido.PEDIDO, null);

        // Each entry pairs a block rule with whether it was released. Errors are keyed by the rule
        // identifier and carry its description. Type 1 and type 2 rules are reported the same way.
        for (LiberacaoPedidoPedItem item : val.getItens()) {
            if (isEquals(item.getItemValBloqueio().getTipoValPedidos(), (short) 2)
                    && !isAffimative(item.getLiberado())) {
                result.addErroMessage(item.getItemValBloqueio().getIdentificador().toString(), item.getItemValBloqueio().getDescricao());
            }
            if (isEquals(item.getItemValBloqueio().getTipoValPedidos(), (short) 1)
                    && !isAffimative(item.getLiberado())) {
                result.addErroMessage(item.getItemValBloqueio().getIdentificador().toString(), item.getItemValBloqueio().getDescricao());
            }
        }

    }

    /**
     * Prices an entity item for today, with time stripped, in the billing options' currency. The
     * prices are overwritten from the calculation result. Commission percentage and commission
     * formula change only when a commission result exists, so otherwise any earlier values stay.
     * Failures are thrown to the caller.
     */
    public void calcularValoresComissao(
            ItemPedido itemPedido, OpcoesFaturamento op
            , UnidadeFatCliente unidadeFatCliente, Representante representante
            , CondicoesPagamento condicoesPag, String parcelasCondPagMut
            , Empresa empresa, NaturezaOperacao naturezaOp, Usuario usuario) throws ExceptionAvaliadorExpressoes, ExceptionCalcPrecosProduto {
        // The two null arguments are passed as null in this call.
        ValoresPrecoItemPedido val = serviceCalcTabelaPrecosImpl.calcularValores(
                op, unidadeFatCliente, representante
                , itemPedido.getProduto(), TDate.dataSemHora(new Date())
                , op.getMoeda(), condicoesPag
                , parcelasCondPagMut, null
                , empresa, naturezaOp
                , usuario, null);

        itemPedido.setValorUnitario(val.getValorSugerido());
        itemPedido.setValorMaximo(val.getValorMaximo());
        itemPedido.setValorMinimo(val.getValorMinimo());
        itemPedido.setValorCusto(val.getValorCusto());
        if (val.getComissao() != null) {
            itemPedido.setPercComissao(val.getComissao().getPercComissao());
        }
        // Set even when the calculation returns no price formula, in which case the item's formula
        // becomes null.
        itemPedido.setFormTabDinCalcPreco(val.getAvaliadorExpFormulasCalPreco());
        if (val.getComissao() != null) {
            itemPedido.setFormTabDinCalcComissao(val.getComissao().getAvaliadorExpFormulasCalComissao());
        }
    }

    /**
     * DTO counterpart of the entity pricing. It stores formula identifiers instead of formula
     * objects and never throws the pricing exceptions. Because every setter runs after
     * calcularValores returns, a failure leaves all price fields of the DTO untouched and only
     * adds an error message.
     */
    public void calcularValoresComissao(
            DTOPedido.DTOItemPedido itemPedido, Produto produto
            , OpcoesFaturamento op, UnidadeFatCliente unidadeFatCliente
            , Representante representante, CondicoesPagamento condicoesPag
            , String parcelasCondPagMut, Empresa empresa
            , NaturezaOperacao naturezaOp, Usuario usuario) {

        try {
            ValoresPrecoItemPedido val = serviceCalcTabelaPrecosImpl.calcularValores(
                    op, unidadeFatCliente, representante
                    , produto, TDate.dataSemHora(new Date())
                    , op.getMoeda(), condicoesPag
                    , parcelasCondPagMut, null
                    , empresa, naturezaOp
                    , usuario, null);

            itemPedido.setValorUnitario(val.getValorSugerido());
            itemPedido.setValorMaximo(val.getValorMaximo());
            itemPedido.setValorMinimo(val.getValorMinimo());
            itemPedido.setValorCusto(val.getValorCusto());
            if (val.getComissao() != null) {
                itemPedido.setPercComissao(val.getComissao().getPercComissao());
            }
            // Null checks here matter because identifiers are read from the formula objects,
            // unlike the entity overload, which stores them directly.
            if (val.getAvaliadorExpFormulasCalPreco() != null) {
                itemPedido.setFormTabDinCalcPrecoIdentificador(val.getAvaliadorExpFormulasCalPreco().getIdentificador());
            }
            if (val.getComissao() != null && val.getComissao().getAvaliadorExpFormulasCalComissao() != null) {
                itemPedido.setFormTabDinCalcComissaoIdentificador(val.getComissao().getAvaliadorExpFormulasCalComissao().getIdentificador());
            }

        } catch (ExceptionAvaliadorExpressoes | ExceptionCalcPrecosProduto e) {
            // The error keeps the exception's code and message and is marked ERRO, so the caller
            // can show it next to that product.
            itemPedido.getErrors().add(new WebDTOMessage(e.getErrorCode(), e.getMessage(), EnumConstStatusWebMessage.ERRO));
        }
    }

    /**
     * Loads the price analysis and the product named by the DTO's product id, both failing with
     * ExceptionObjNotFound if absent. The helper then writes the analysis values into the same DTO
     * instance, which is returned for chaining, and may raise ExceptionInvalidData.
     */
    public DTOPedido.DTOItemPedido aplicarValorAnalise(Long idAnalise, DTOPedido.DTOItemPedido dto) throws ExceptionObjNotFound, ExceptionInvalidData {
        AnalisePrVendaProd analise = serviceAnalisePrVendaProd.getOrThrow(idAnalise);
        Produto produto = serviceProdutoImpl.getOrThrow(dto.getProdutoIdentificador());
        helperPedido.aplicarValorAnaliseCusto(produto, dto, analise);
        return dto;
    }

}
