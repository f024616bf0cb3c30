/*
 * Spring service for ReceitaAgronomica records that checks whether an invoice (NotaFiscalPropria)
 * or an order (Pedido) may back a prescription, builds prescription items from either source, and
 * relays lookups and lifecycle actions to the remote Web Receita clients. Each public method
 * follows the same path: load local entities by id (unknown ids throw ExceptionObjNotFound),
 * validate, call a client or the CompReceitaAgronomica helper, then convert the result to a DTO.
 * The only state is the set of collaborators fixed at construction. The lifecycle needs an order
 * of calls: beforeSave marks a prescription FECHADA once every item is affirmative, emitirReceita
 * accepts only FECHADA, and both print methods accept only EMITIDA.
 */
package com.fenrevio.basementorservice.service.impl.receitaagronomica;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstStatusReceitaAgro;
import com.fenrevio.basementor.model.vo.Cultura;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemReceitaAgronomica;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PragaAlvo;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ReceitaAgronomica;
import com.fenrevio.basementor.model.vo.TalhaoPropriedade;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoReceitaAgronomicaImpl;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.auxmodel.TempCulturas;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.auxmodel.TempPragas;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.consultaarea.CliWebConsultaAreaImpl;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.consultarelacao.CliWebConsultaRelacaoImpl;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.culturas.CliWebReceitaCulturasImpl;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.produtor.CliWebReceitaProdutorRuralImpl;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.receita.CliWebReceitaAgronomicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cultura.ServiceCulturaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.impl.pragaalvo.ServicePragaAlvoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.receitaagronomica.comp.CompReceitaAgronomica;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.touchvomodel.vo.cliente.web.DTOUnidadeFatCliente;
import com.fenrevio.touchvomodel.vo.cultura.DTOCultura;
import com.fenrevio.touchvomodel.vo.localaplicacaorecagro.web.DTOLocalAplicacaoRecAgro;
import com.fenrevio.touchvomodel.vo.notafiscalpropria.web.DTONotaFiscalPropriaRes;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedidoRes;
import com.fenrevio.touchvomodel.vo.pragaalvo.web.DTOPragaAlvo;
import com.fenrevio.touchvomodel.vo.receitaagronomica.web.DTOReceitaAgronomica;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Generic service typed on the ReceitaAgronomica entity, its Long id and its DAO; getOrThrow,
 * saveOrUpdate, getDao, buildToDTO and buildToEntity used below are inherited from
 * ServiceGenericEntityImpl.
 */
@Service
public class ServiceReceitaAgronomicaImpl extends ServiceGenericEntityImpl<ReceitaAgronomica, Long, DaoReceitaAgronomicaImpl> {

    /**
     * Local services load entities by id, and the Cli* clients perform the remote calls.
     * CliWebReceitaAgronomicaImpl is not held as a field; each method that needs it fetches it
     * with getBean when it runs.
     */
    private final ServiceUnidadeFatClienteImpl serviceUnidadeFatCliente;
    private final ServiceNotaFiscalPropriaImpl serviceNotaPropria;
    private final ServicePedidoImpl servicePedido;
    private final CliWebReceitaProdutorRuralImpl cliWebReceitaProdutorRural;
    private final CliWebConsultaAreaImpl cliWebConsultaArea;
    private final CliWebConsultaRelacaoImpl cliWebConsultaRelacao;
    private final CliWebReceitaCulturasImpl cliWebReceitaCulturas;
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceCulturaImpl serviceCultura;
    private final ServicePragaAlvoImpl servicePragaAlvo;
    private final CompReceitaAgronomica compReceitaAgronomica;

    /**
     * Constructor injection; the parameter order differs from the field order, but each parameter
     * is assigned to its field of the same type, and the DAO goes to the superclass.
     */
    @Autowired
    public ServiceReceitaAgronomicaImpl(DaoReceitaAgronomicaImpl genericDao, ServiceUnidadeFatClienteImpl serviceUnidadeFatCliente
            , ServicePedidoImpl servicePedido, ServiceNotaFiscalPropriaImpl serviceNotaPropria
            , CliWebReceitaProdutorRuralImpl cliWebReceitaProdutorRural
            , CliWebConsultaRelacaoImpl cliWebConsultaRelacao
            , ServiceProdutoImpl serviceProduto
            , ServiceCulturaImpl serviceCultura
            , ServicePragaAlvoImpl servicePragaAlvo, CliWebConsultaAreaImpl cliWebConsultaArea
            , CliWebReceitaCulturasImpl cliWebReceitaCulturas, CompReceitaAgronomica compReceitaAgronomica
    ) {
        super(genericDao);
        this.serviceUnidadeFatCliente = serviceUnidadeFatCliente;
        this.servicePedido = servicePedido;
        this.serviceNotaPropria = serviceNotaPropria;
        this.cliWebReceitaProdutorRural = cliWebReceitaProdutorRural;
        this.cliWebConsultaRelacao = cliWebConsultaRelacao;
        this.cliWebConsultaArea = cliWebConsultaArea;
        this.cliWebReceitaCulturas = cliWebReceitaCulturas;
        this.serviceProduto = serviceProduto;
        this.serviceCultura = serviceCultura;
        this.servicePragaAlvo = servicePragaAlvo;
        this.compReceitaAgronomica = compReceitaAgronomica;
    }

    /**
     * Pre-save hook that prepares the items and can close the prescription. When there are no
     * items, the prescription passes through unchanged.
     */
    @Override
    public ReceitaAgronomica beforeSave(ReceitaAgronomica vo) {
        // Starts true and flips to false on the first item whose status is not affirmative.
        // Example: statuses yes, yes, no leave it false, so the prescription status is not
        // changed.
        Boolean itensFinalizados = true;
        if (isWithData(vo.getItemReceitaAgronomica())) {
            for (ItemReceitaAgronomica i : vo.getItemReceitaAgronomica()) {
                // Every item gets the back-reference to its parent, including the items after an
                // unfinished one, so the whole list stays linked to this prescription.
                i.setReceitaAgronomica(vo);
                if (!isAffimative(i.getStatus())) {
                    itensFinalizados = false;
                }
            }
            // The status is only ever raised to FECHADA here and never reset, so a prescription
            // that is already closed stays closed even if an item is later reopened.
            if (itensFinalizados) {
                vo.setStatus(EnumConstStatusReceitaAgro.FECHADA.getValue());
            }
        }
        return vo;
    }

    /**
     * Reports through the WebDTOResult status instead of throwing. The existing-prescription check
     * runs first, so a note that is already linked reports that message even when its status would
     * also fail. On success the result holds the note DTO.
     */
    public WebDTOResult verificarReceitaVinculadaNota(Long notaPropria) throws ExceptionObjNotFound {
        WebDTOResult res = new WebDTOResult();
        NotaFiscalPropria nota = serviceNotaPropria.getOrThrow(notaPropria);
        if (isWithData(getReceitas(nota))) {
            res.setStatus(EnumConstantsMentorStatus.ERRO);
            // The message argument is the note entity's string form, while the order variant
            // passes the raw id.
            res.setMessage(MessagesBaseMentor.getMsg("M.ERP.0094.002", String.valueOf(nota)));
            return res;
        }
        if (!compReceitaAgronomica.validarStatusNota(nota)) {
            res.setStatus(EnumConstantsMentorStatus.ERRO);
            res.setMessage(MessagesBaseMentor.getMsg("E.ERP.0094.001"));
            return res;
        }
        res.setResult(buildToDTOGeneric(nota, DTONotaFiscalPropriaRes.class));
        return res;
    }

    /**
     * Mirrors the note check with three ordered rejections: already linked to a prescription,
     * already has an expedition, or its situation cancels titles. getSituacaoPedido() is
     * dereferenced directly, so the order must carry a situation.
     */
    public WebDTOResult verificarReceitaVinculadaPedido(Long pedido) throws ExceptionObjNotFound {
        WebDTOResult res = new WebDTOResult();
        Pedido vo = servicePedido.getOrThrow(pedido);
        if (isWithData(getReceitas(vo))) {
            res.setStatus(EnumConstantsMentorStatus.ERRO);
            res.setMessage(MessagesBaseMentor.getMsg("M.ERP.0094.003", String.valueOf(pedido)));
            return res;
        }
        if (isWithData(vo.getExpedicao())) {
            res.setStatus(EnumConstantsMentorStatus.ERRO);
            res.setMessage(MessagesBaseMentor.getMsg("E.ERP.0094.002", String.valueOf(pedido)));
            return res;
        }
        if (isAffimative(vo.getSituacaoPedido().getCancelarTitulos())) {
            res.setStatus(EnumConstantsMentorStatus.ERRO);
            res.setMessage(MessagesBaseMentor.getMsg("E.ERP.0094.003", String.valueOf(pedido)));
            return res;
        }
        res.setResult(buildToDTOGeneric(vo, DTOPedidoRes.class));
        return res;
    }

    /**
     * The two getReceitas overloads are chosen by the argument's static type and both delegate
     * straight to the matching DAO query.
     */
    public List<ReceitaAgronomica> getReceitas(NotaFiscalPropria notaFiscalPropria) {
        return getDao().getReceitas(notaFiscalPropria);
    }

    public List<ReceitaAgronomica> getReceitas(Pedido pedido) {
        return getDao().getReceitas(pedido);
    }

    /**
     * Loads the billing unit, then synchronises it as a rural producer with the remote service.
     * The DTO is built from the object the client returns, not from the one that was loaded.
     */
    public DTOUnidadeFatCliente registrarCliente(
            Long idUnidadeFatCliente, Empresa empresa) throws ExceptionObjNotFound, ExceptionValidacaoDados, ExceptionIO {
        UnidadeFatCliente vo = cliWebReceitaProdutorRural.sincronizarProdutor(serviceUnidadeFatCliente.getOrThrow(idUnidadeFatCliente), empresa);
        return buildToDTOGeneric(vo, DTOUnidadeFatCliente.class);
    }

    /**
     * Unlike the order variant, this method does not throw when the note's status fails
     * validarStatusNota; it returns null instead, so callers must handle a null DTO.
     */
    public DTOUnidadeFatCliente registrarClienteNota(
            Long notaPropria, Empresa empresa) throws ExceptionObjNotFound, ExceptionValidacaoDados, ExceptionIO,
            ExceptionInvalidData {
        NotaFiscalPropria nota = serviceNotaPropria.getOrThrow(notaPropria);
        if (compReceitaAgronomica.validarStatusNota(nota)) {
            UnidadeFatCliente vo = cliWebReceitaProdutorRural.sincronizarProdutor(nota.getUnidadeFatCliente(), empresa);
            return buildToDTOGeneric(vo, DTOUnidadeFatCliente.class);
        }
        return null;
    }

    /**
     * Repeats the expedition and cancel-titles checks from verificarReceitaVinculadaPedido but
     * throws ExceptionInvalidData instead of returning an error result. It does not check whether
     * the order is already linked to a prescription.
     */
    public DTOUnidadeFatCliente registrarClientePedido(Long idPedido, Empresa empresa) throws ExceptionObjNotFound, ExceptionValidacaoDados, ExceptionIO, ExceptionInvalidData {
        Pedido pedido = servicePedido.getOrThrow(idPedido);
        if (isWithData(pedido.getExpedicao())) {
            throw new ExceptionInvalidData("E.ERP.0094.002", String.valueOf(pedido));
        }
        if (isAffimative(pedido.getSituacaoPedido().getCancelarTitulos())) {
            throw new ExceptionInvalidData("E.ERP.0094.003", String.valueOf(pedido));
        }
        UnidadeFatCliente vo = cliWebReceitaProdutorRural.sincronizarProdutor(pedido.getUnidadeFatCliente(), empresa);
        return buildToDTOGeneric(vo, DTOUnidadeFatCliente.class);
    }

    /**
     * The field plots come from CompReceitaAgronomica for the loaded billing unit and are
     * converted in bulk to DTOs.
     */
    public List<DTOReceitaAgronomica.DTOTalhaoPropriedade> getTalhoes(Long idUnidadeFatCliente) throws ExceptionObjNotFound {
        List<TalhaoPropriedade> aux = compReceitaAgronomica.getTalhoes(serviceUnidadeFatCliente.getOrThrow(idUnidadeFatCliente));
        return buildToDTOGeneric(aux, DTOReceitaAgronomica.DTOTalhaoPropriedade.class);
    }

    /**
     * Builds unsaved items, each linked back to its source line. The note wins when both ids are
     * positive: with nota 10 and pedido 5, only the lines of note 10 are used. Null, zero or
     * negative ids are skipped, and if neither id qualifies the result is an empty list.
     */
    public List<DTOReceitaAgronomica.DTOItemReceitaAgronomica> criarItensReceita(Long notaIdentificador, Long pedidoIdentificador) throws ExceptionObjNotFound {
        List<ItemReceitaAgronomica> itens = new LinkedList<>();
        if (isNotNull(notaIdentificador) && (notaIdentificador > 0)) {
            NotaFiscalPropria nota = serviceNotaPropria.getOrThrow(notaIdentificador);
            for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
                ItemReceitaAgronomica it = compReceitaAgronomica.novoItemReceita(item.getProduto(), item.getQuantidadeTotal());
                // novoItemReceita may return null for a product or quantity it does not accept,
                // and such lines are dropped silently, so the item count can be lower than the
                // line count.
                if (isNotNull(it)) {
                    it.setItemNotaFiscalPropria(item);
                    itens.add(it);
                }
            }
        } else if (isNotNull(pedidoIdentificador) && (pedidoIdentificador > 0)) {
            Pedido pedido = servicePedido.getOrThrow(pedidoIdentificador);
            for (ItemPedido item : pedido.getItemPedido()) {
                ItemReceitaAgronomica it = compReceitaAgronomica.novoItemReceita(item.getProduto(), item.getQuantidadeTotal());
                if (isNotNull(it)) {
                    it.setItemPedido(item);
                    itens.add(it);
                }
            }
        }
        return buildToDTOGeneric(itens, DTOReceitaAgronomica.DTOItemReceitaAgronomica.class);
    }

    /**
     * All four entities are loaded before the remote call, so any unknown id throws
     * ExceptionObjNotFound without reaching the service. An empty or missing relation list becomes
     * ExceptionInvalidData carrying the product, crop, pest and client names.
     */
    public List<CliWebConsultaRelacaoImpl.ConsultaRelacao> consultaRelacao(Long produtoIdentificador, Long culturaIdentificador, Long pragaIdentificador, Long unidadeFatClienteIdentificador) throws ExceptionValidacaoDados, ExceptionIO, ExceptionObjNotFound, ExceptionInvalidData {
        UnidadeFatCliente unidadeFatCliente = serviceUnidadeFatCliente.getOrThrow(unidadeFatClienteIdentificador);
        Produto produto = serviceProduto.getOrThrow(produtoIdentificador);
        Cultura cultura = serviceCultura.getOrThrow(culturaIdentificador);
        PragaAlvo pragaAlvo = servicePragaAlvo.getOrThrow(pragaIdentificador);
        List<CliWebConsultaRelacaoImpl.ConsultaRelacao> ret = cliWebConsultaRelacao.consultaRelacao(produto, cultura, pragaAlvo, unidadeFatCliente);
        if (!isWithData(ret)) {
            throw new ExceptionInvalidData(
                    "E.ERP.0094.004", new Object[]{
                    produto.getNome(), cultura.getNome(), pragaAlvo.getNome(), unidadeFatCliente.getPessoa().getNome()
            });
        }
        return ret;
    }

    /**
     * Rejects a missing relation and then a relation without a local-application id, in that
     * order, before the helper builds the entity that is returned as a DTO.
     */
    public DTOLocalAplicacaoRecAgro criarLocalAplicacao(CliWebConsultaRelacaoImpl.ConsultaRelacao relacao) throws ExceptionInvalidData {
        if (isNull(relacao)) {
            throw new ExceptionInvalidData("E.ERP.0094.005");
        }
        if (isNull(relacao.getIdLocalAplicacao())) {
            throw new ExceptionInvalidData("E.ERP.0094.006");
        }
        return buildToDTOGeneric(compReceitaAgronomica.novoLocalAplicacao(relacao), DTOLocalAplicacaoRecAgro.class);
    }

    /**
     * When the helper's validation fails, the method returns 0.0 without loading the product, so
     * an unknown product id goes unnoticed in that case. Otherwise the purchased quantity is
     * converted to a volume for the product, and the remote area query receives that volume in
     * place of the raw quantity.
     */
    public Double calcularArea(Long produtoIdentificador, Long idUnidadeMedidaDose, Double quantidadeAdquirida, Long nrAplicacoes, Double quantidadeDose, Double volumeCalda) throws ExceptionValidacaoDados, ExceptionObjNotFound, ExceptionIO {
        if (compReceitaAgronomica.isValidBeforeCalcArea(idUnidadeMedidaDose, quantidadeAdquirida, nrAplicacoes, quantidadeDose, volumeCalda)) {
            Produto produto = serviceProduto.getOrThrow(produtoIdentificador);
            Double qtdVolume = compReceitaAgronomica.calcularQtdPorVolume(produto, quantidadeAdquirida);
            return cliWebConsultaArea.consultaArea(idUnidadeMedidaDose, qtdVolume, nrAplicacoes, quantidadeDose, volumeCalda);
        }
        // A result of 0.0 can mean that validation failed or that the remote query returned zero;
        // callers cannot tell these apart.
        return 0.;
    }

    /**
     * Inverse of calcularArea: it needs no product and sends the area directly. The validator
     * takes area before nrAplicacoes, while the remote call takes the same values in its own
     * order.
     */
    public Double calcularQuantidade(Long idUnidadeMedidaDose, Long nrAplicacoes, Double quantidadeDose, Double area, Double volumeCalda) throws ExceptionValidacaoDados, ExceptionObjNotFound, ExceptionIO {
        if (compReceitaAgronomica.isValidBeforeCalcQuantidade(idUnidadeMedidaDose, area, nrAplicacoes, quantidadeDose, volumeCalda)) {
            return cliWebConsultaArea.consultaQuantidade(idUnidadeMedidaDose, area, nrAplicacoes, quantidadeDose, volumeCalda);
        }
        return 0.;
    }

    /**
     * Asks the remote service which crops apply to the product's sync code and maps each one to a
     * local Cultura through its WEB_RECEITA sync code. Example: remote ids 3, 7 and 9 with only 7
     * present locally give one DTO and the warning text "3;9;" (with a trailing separator).
     */
    public WebDTOResult consultarCulturas(Long produtoIdentificador) throws ExceptionObjNotFound, ExceptionValidacaoDados, ExceptionInvalidData, ExceptionIO {
        WebDTOResult result = new WebDTOResult();
        Produto produto = serviceProduto.getOrThrow(produtoIdentificador);
        List<TempCulturas> ret = cliWebReceitaCulturas.consultaCultura(produto.getCodSincronizacao());
        // An empty remote answer is an error, but partial matches are not. Unmatched crops only
        // produce a warning, and the result may be an empty list if none match.
        if (!isWithData(ret)) {
            throw new ExceptionInvalidData("E.ERP.0094.012", produto.getNome());
        }
        List<DTOCultura> culturas = new LinkedList<>();
        StringBuilder sb = new StringBuilder();
        for (TempCulturas dto : ret) {
            Cultura temp = serviceCultura.getByCodSincronizacao(String.valueOf(dto.getIdCultura()), EnumConstProvedorRecAgro.WEB_RECEITA);
            if (temp != null) {
                culturas.add(buildToDTOGeneric(temp, DTOCultura.class));
            } else {
                sb.append(dto.getIdCultura()).append(";");
            }
        }
        if (!sb.isEmpty()) {
            result.addWarning("W.ERP.0094.001", sb.toString());
        }
        result.setResult(culturas);
        return result;
    }

    /**
     * Same matching scheme as consultarCulturas, but for target pests of a product and crop pair.
     * The list named culturas holds DTOPragaAlvo entries, and unmatched pest ids go into warning
     * W.ERP.0094.002.
     */
    public WebDTOResult consultarPragaAlvo(Long produtoIdentificador, Long culturaIdentificador) throws ExceptionObjNotFound, ExceptionValidacaoDados, ExceptionInvalidData, ExceptionIO {
        WebDTOResult result = new WebDTOResult();
        Produto produto = serviceProduto.getOrThrow(produtoIdentificador);
        Cultura cultura = serviceCultura.getOrThrow(culturaIdentificador);
        List<TempPragas> ret = cliWebConsultaRelacao.consultaRelacaoPragas(cultura, produto);
        if (!isWithData(ret)) {
            throw new ExceptionInvalidData("E.ERP.0094.013", produto.getNome(), cultura.getNome());
        }
        List<DTOPragaAlvo> culturas = new LinkedList<>();
        StringBuilder sb = new StringBuilder();
        for (TempPragas dto : ret) {
            PragaAlvo temp = servicePragaAlvo.getByCodSincronizacao(String.valueOf(dto.getIdAlvo()), EnumConstProvedorRecAgro.WEB_RECEITA);
            if (temp != null) {
                culturas.add(buildToDTOGeneric(temp, DTOPragaAlvo.class));
            } else {
                sb.append(dto.getIdAlvo()).append(";");
            }
        }
        if (!sb.isEmpty()) {
            result.addWarning("W.ERP.0094.002", sb.toString());
        }
        result.setResult(culturas);
        return result;
    }

    /**
     * Converts the DTO to an unsaved entity only so the helper can count the technician's products
     * on it; nothing is persisted.
     */
    public Integer buscarQuantidadeItensReceita(DTOReceitaAgronomica dto) {
        ReceitaAgronomica vo = buildToEntity(dto);
        return compReceitaAgronomica.getQtdeProdutosReceitaTecnico(vo);
    }

    /**
     * Only FECHADA prescriptions can be emitted. The remote client returns the updated entity, and
     * this method does not call saveOrUpdate itself.
     */
    public DTOReceitaAgronomica emitirReceita(
            Long idReceita
    ) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionValidacaoDados, ExceptionIO {
        ReceitaAgronomica vo = getOrThrow(idReceita);
        if (!isEquals(vo.getStatus(), EnumConstStatusReceitaAgro.FECHADA.getValue())) {
            throw new ExceptionInvalidData("E.ERP.0094.014");
        }
        vo = getBean(CliWebReceitaAgronomicaImpl.class).emitirReceita(vo);
        return buildToDTO(vo, DTOReceitaAgronomica.class);
    }

    public DTOReceitaAgronomica cancelarReceita(Long idReceita, String motivoCancelamento) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionValidacaoDados, ExceptionIO {

        // The reason is checked before the load, so a blank reason fails even when the id does not
        // exist.
        if (!isStrWithData(motivoCancelamento)) {
            throw new ExceptionInvalidData("E.ERP.0094.015");
        }
        ReceitaAgronomica vo = getOrThrow(idReceita);
        // Status and reason are set on the loaded entity before the remote delete. If getBean
        // returns null, the DTO still shows CANCELADA, although this method does not save it.
        vo.setStatus(EnumConstStatusReceitaAgro.CANCELADA.getValue());
        vo.setMotivoCancelamento(motivoCancelamento);
        CliWebReceitaAgronomicaImpl cliWebReceitaAgronomica = getBean(CliWebReceitaAgronomicaImpl.class);
        if (isNotNull(cliWebReceitaAgronomica)) {
            vo = cliWebReceitaAgronomica.excluirReceita(vo);
        }
        return buildToDTO(vo, DTOReceitaAgronomica.class);
    }

    /**
     * Requires a non-blank sync code, which is the key for the remote lookup. The refreshed entity
     * returned by the client is not saved here.
     */
    public DTOReceitaAgronomica consultarReceita(Long idReceita) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionValidacaoDados, ExceptionIO {
        ReceitaAgronomica vo = getOrThrow(idReceita);
        if (!isStrWithData(vo.getCodSincronizacao())) {
            throw new ExceptionInvalidData("E.ERP.0094.016");
        }
        vo = getBean(CliWebReceitaAgronomicaImpl.class).consultarReceita(vo);
        return buildToDTO(vo, DTOReceitaAgronomica.class);
    }

    /**
     * The entity is loaded before the status null check, so an unknown id throws
     * ExceptionObjNotFound first. The change is persisted through saveOrUpdate, and the saved
     * instance is returned.
     */
    public DTOReceitaAgronomica alterarStatusReceita(Long idReceita, EnumConstStatusReceitaAgro status) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionValidacaoDados, ExceptionIO {
        ReceitaAgronomica vo = getOrThrow(idReceita);
        if (isNull(status)) {
            throw new ExceptionInvalidData("E.ERP.0094.017");
        }
        vo.setStatus(status.getValue());
        vo = saveOrUpdate(vo);
        return buildToDTO(vo, DTOReceitaAgronomica.class);
    }

    /**
     * An existing prescription (id not null and not 0), or one that the helper says must stay
     * single, comes back as the original DTO wrapped in a fixed-size list. Otherwise the entity is
     * split into one prescription per crop and each piece is converted back to a DTO.
     */
    public List<DTOReceitaAgronomica> separarReceitas(DTOReceitaAgronomica dto) throws ExceptionReflection {
        ReceitaAgronomica vo = buildToEntity(dto);
        if (
                (isNotNull(vo.getIdentificador()) && vo.getIdentificador() != 0) ||
                        (compReceitaAgronomica.gerarUnicaReceita(vo))) {
            return Arrays.asList(dto);
        }

        return buildToDTO(compReceitaAgronomica.agruparReceitasPorCultura(vo), DTOReceitaAgronomica.class);
    }

    @Async
    public CompletableFuture<File> imprimirRemotamente(Long idReceita) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionValidacaoDados, ExceptionIO {
        ReceitaAgronomica vo = getOrThrow(idReceita);
        if (!isEquals(vo.getStatus(), EnumConstStatusReceitaAgro.EMITIDA.getValue())) {
            throw new ExceptionInvalidData("E.ERP.0094.018");
        }
        List<File> aux = getBean(CliWebReceitaAgronomicaImpl.class).imprimirReceita(vo);
        // The client may return several files, so they are compressed into a single archive file
        // before the future completes.
        return CompletableFuture.completedFuture(ToolZipUtils.compress(aux));
    }

    /**
     * Same status gate as imprimirRemotamente, but the client returns a single digitally signed
     * document, which is passed through without compression.
     */
    @Async
    public CompletableFuture<File> imprimirAssinaturaReceita(Long idReceita) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionValidacaoDados, ExceptionIO {
        ReceitaAgronomica vo = getOrThrow(idReceita);
        if (!isEquals(vo.getStatus(), EnumConstStatusReceitaAgro.EMITIDA.getValue())) {
            throw new ExceptionInvalidData("E.ERP.0094.018");
        }
        File aux = getBean(CliWebReceitaAgronomicaImpl.class).imprimirReceitaAssDigital(vo);
        return CompletableFuture.completedFuture(aux);
    }

}
