/*
 * Spring service that handles WMS order separation records, where order items are placed into
 * packing boxes and conferred. It turns WMS orders into separation DTOs with each item's active
 * barcodes, suggests or builds boxes, and prepares each separation entity before it is saved. That
 * preparation links child records, computes totals, builds the stock exit, moves the order status
 * and updates any linked expedition. It also moves conferred quantity into new boxes, groups box
 * contents by grade, lot and address and writes edited groups back into the boxes, checks product
 * and package pairings, and produces BI label files. Per-company WMS options come from
 * getSharedData() and decide several branches.
 */
package com.fenrevio.basementorservice.service.impl.wmsseparacaopedido;

import com.fenrevio.basementor.constants.enums.opcoesrelatoriosbi.EnumConstOpcoesRelatoriosBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpcoesOp;
import com.fenrevio.basementor.model.vo.Embalagem;
import com.fenrevio.basementor.model.vo.EmbalagemProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.ItemEmbalagemProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsPedido;
import com.fenrevio.basementor.model.vo.WmsPedidoItem;
import com.fenrevio.basementor.model.vo.WmsPedidoMapaSepItem;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedido;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoGrConf;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.CompTotaisItemGradesAdp;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.estoquepeps.CompEstoqueDisponibilidade;
import com.fenrevio.basementorservice.components.wmspedido.CompWmsPedidoStatus;
import com.fenrevio.basementorservice.dao.impl.DaoWmsSeparacaoPedidoImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.wmsopcoes.HelperWmsOpcoes;
import com.fenrevio.basementorservice.helpers.impl.produto.HelperProduto;
import com.fenrevio.basementorservice.helpers.impl.requisicao.HelperRequisicao;
import com.fenrevio.basementorservice.helpers.impl.wmssaidaprodutos.HelperWmsSaidaProdutos;
import com.fenrevio.basementorservice.helpers.impl.wmsseparacaopedido.HelperWmsSeparacaoPedido;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParamsBIUser;
import com.fenrevio.basementorservice.service.impl.embalagem.ServiceEmbalagemImpl;
import com.fenrevio.basementorservice.service.impl.embalagemproducao.ServiceEmbalagemProducaoImpl;
import com.fenrevio.basementorservice.service.impl.embalagemproduto.ServiceItemEmbalagemProdutoImpl;
import com.fenrevio.basementorservice.service.impl.expedicao.ServiceExpedicaoImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesrelatoriosbi.ServiceBuildOpcoesRelatoriosBI;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.wms.ServiceWmsEstatisticasImpl;
import com.fenrevio.basementorservice.service.impl.wmsendereco.ServiceWmsEnderecoImpl;
import com.fenrevio.basementorservice.service.impl.wmspedido.ServiceWmsPedidoImpl;
import com.fenrevio.basementortools.tools.clone.ToolClone;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.basementorvalidator.entities.ValidExtraData;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;
import com.fenrevio.touchvomodel.vo.embalagemproduto.web.DTOEmbalagemProduto;
import com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web.DTOResumoEmbalagensProduto;
import com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web.DTOWmsSeparacaoPedPedido;
import com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web.DTOWmsSeparacaoPedido;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * Generic entity service for WmsSeparacaoPedido backed by DaoWmsSeparacaoPedidoImpl; implementing
 * ValidExtraData lets valid add product/package pairing checks to the standard validation.
 */
@Service
public class ServiceWmsSeparacaoPedidoImpl
  extends ServiceGenericEntityImpl<WmsSeparacaoPedido, Long, DaoWmsSeparacaoPedidoImpl>
    implements ValidExtraData<WmsSeparacaoPedido> {

    /**
     * Collaborators are set once in the constructor. Helpers such as helperProduto and
     * helperWmsSeparacaoPedido are used as build(x) followed by a call that reads what build
     * loaded, so the two calls must stay in that order.
     */
    final ServiceWmsPedidoImpl serviceWmsPedido;
    final ServiceEmbalagemImpl serviceEmbalagemImpl;
    final ServiceBuildOpcoesRelatoriosBI serviceBuildOpcoesRelatoriosBI;
    final HelperProduto helperProduto;
    final HelperWmsSaidaProdutos helperWmsSaidaProdutos;
    final CompWmsPedidoStatus compStatusPedido;
    final HelperWmsSeparacaoPedido helperWmsSeparacaoPedido;
    final HelperWmsOpcoes helperWmsOpcoes;
    final ServiceEmbalagemProducaoImpl serviceEmbalagemProducaoImpl;
    final ServiceWmsEnderecoImpl serviceWmsEnderecoImpl;
    final CompTotaisItemGradesAdp compTotalizadoresItem;
    final CompEstoqueDisponibilidade compEstoqueDisponibilidade;
    final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    final ServiceGradeCorImpl serviceGradeCorImpl;
    final ServicePedidoImpl servicePedidoImpl;
    final ServiceExpedicaoImpl serviceExpedicaoImpl;
    final ServiceItemEmbalagemProdutoImpl serviceItemEmbalagemProdutoImpl;
    final ServiceProdutoImpl serviceProdutoImpl;

    /**
     * Spring injects every dependency; the DAO goes to the generic superclass, and
     * serviceWmsSolcitacaoProdutos is stored as serviceWmsPedido.
     */
    public ServiceWmsSeparacaoPedidoImpl(
      DaoWmsSeparacaoPedidoImpl dao,
      ServiceWmsPedidoImpl serviceWmsSolcitacaoProdutos,
      HelperProduto helperProduto,
      ServiceEmbalagemImpl serviceEmbalagemImpl,
      ServiceBuildOpcoesRelatoriosBI serviceBuildOpcoesRelatoriosBI,
      HelperWmsSaidaProdutos helperWmsSaidaProdutos,
      HelperWmsSeparacaoPedido helperWmsSeparacaoPedido,
      CompWmsPedidoStatus compStatusPedido,
      ServiceEmbalagemProducaoImpl serviceEmbalagemProducaoImpl,
      ServiceWmsEnderecoImpl serviceWmsEnderecoImpl,
      CompTotaisItemGradesAdp compTotalizadoresItem,
      CompEstoqueDisponibilidade compEstoqueDisponibilidade,
      HelperRequisicao helperRequisicao, ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl, ServiceGradeCorImpl serviceGradeCorImpl, ServicePedidoImpl servicePedidoImpl, ServiceExpedicaoImpl serviceExpedicaoImpl, HelperWmsOpcoes helperWmsOpcoes, ServiceItemEmbalagemProdutoImpl serviceItemEmbalagemProdutoImpl, ServiceProdutoImpl serviceProdutoImpl) {
        super(dao);
        this.serviceWmsPedido = serviceWmsSolcitacaoProdutos;
        this.helperProduto = helperProduto;
        this.serviceEmbalagemImpl = serviceEmbalagemImpl;
        this.serviceBuildOpcoesRelatoriosBI = serviceBuildOpcoesRelatoriosBI;
        this.helperWmsSaidaProdutos = helperWmsSaidaProdutos;
        this.compStatusPedido = compStatusPedido;
        this.helperWmsSeparacaoPedido = helperWmsSeparacaoPedido;
        this.serviceEmbalagemProducaoImpl = serviceEmbalagemProducaoImpl;
        this.serviceWmsEnderecoImpl = serviceWmsEnderecoImpl;
        this.compTotalizadoresItem = compTotalizadoresItem;
        this.compEstoqueDisponibilidade = compEstoqueDisponibilidade;
        this.serviceLoteFabricacaoImpl = serviceLoteFabricacaoImpl;
        this.serviceGradeCorImpl = serviceGradeCorImpl;
        this.servicePedidoImpl = servicePedidoImpl;
        this.serviceExpedicaoImpl = serviceExpedicaoImpl;
        this.helperWmsOpcoes = helperWmsOpcoes;
        this.serviceItemEmbalagemProdutoImpl = serviceItemEmbalagemProdutoImpl;
        this.serviceProdutoImpl = serviceProdutoImpl;
    }

    /**
     * Loads the WMS order visible to the user's group, failing with E.ERP.1916.001 when it is
     * absent, and converts it to a DTO. Each DTO item then gets the active barcodes of the entity
     * item whose product identifier matches. A DTO item with no matching entity item keeps its
     * barcodes as the conversion left them.
     */
    public DTOWmsSeparacaoPedPedido getPedidoWms(Long idSolicitacao, Grupo grupoUsuarios) throws ExceptionInvalidState {
        WmsPedido vo = serviceWmsPedido.get(idSolicitacao, grupoUsuarios);
        if (vo == null) {
            throw new ExceptionInvalidState("E.ERP.1916.001", new Object[]{idSolicitacao, grupoUsuarios});
        }
        DTOWmsSeparacaoPedPedido dto = serviceWmsPedido.buildToDTO(vo, DTOWmsSeparacaoPedPedido.class);
        // Each DTO item scans the entity item list for the first product match, so the cost grows
        // with items squared and only the first of any duplicate products is used.
        dto.getItens().forEach(it -> {
            Optional<WmsPedidoItem> p = vo.getItens().
              stream().
              filter(i -> isEquals(i.getProduto().getIdentificador(), it.getProdutoIdentificador())).
              findFirst();
            if (p.isPresent()) {
                // getCodigosBarrasAtivos takes no argument and reads the product loaded by this
                // build call.
                this.helperProduto.build(p.get().getProduto());
                List<String> codigosBarras = this.helperProduto.getCodigosBarrasAtivos();
                it.setCodigosBarras(codigosBarras);
            }
        });
        return dto;
    }

    /**
     * Builds an empty box DTO for a package, copying its weight and volume capacities and using
     * the package's toString as the display label.
     */
    public DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb getNovaEmbalagem(Long idEmbalagem) {
        Embalagem em = this.serviceEmbalagemImpl.get(idEmbalagem);
        DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb dto = new DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb();
        dto.setCapacidadePeso(em.getCapacidadePeso());
        dto.setCapacidadeVolume(em.getCapacidadeVolume());
        dto.setEmbalagem(em.toString());
        dto.setEmbalagemIdentificador(em.getIdentificador());
        return dto;
    }

    /**
     * Runs before persistence. The order of steps matters: link children, compute totals, check
     * completeness, build the stock exit, set statuses, update the expedition, and order the boxes
     * last.
     */
    @Override
    public WmsSeparacaoPedido beforeSave(WmsSeparacaoPedido aux) {
        // Each grade conference is pointed to its box and each box to this separation, so the
        // children reference the right parents when they are saved.
        for (WmsSeparacaoPedidoEmb emb : aux.getEmbalagens()) {
            for (WmsSeparacaoPedidoGrConf grade : emb.getGradesConf()) {
                grade.setSeparacaoPedidoEmb(emb);
            }
            emb.setSeparacaoPedido(aux);
        }
        // The separation map is optional; when present, its items are linked back to it.
        if (aux.getMapaSeparacao() != null) {
            for (WmsPedidoMapaSepItem item : aux.getMapaSeparacao().getItensMapa()) {
                item.setWmsPedidoMapaSep(aux.getMapaSeparacao());
            }
        }
        // Totals are computed first because percConferido is read on the next line. For example,
        // 100.0 sets conferidoIntegralmente to 1, while 99.9 leaves whatever flag was already
        // there, since the flag is never reset here.
        this.helperWmsSeparacaoPedido.build(aux).calcularTotalizadores();
        if (aux.getPercConferido() >= 100.0) {
            aux.setConferidoIntegralmente(Short.valueOf("1"));
        }
        // A conference marked finished but not fully conferred is rejected with E.ERP.1916.003 as
        // a runtime exception, which stops the save.
        if (!isAffimative(aux.getConferidoIntegralmente()) && isAffimative(aux.getConferenciaFinalizada())) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.ERP.1916.003"));
        }
        // The checked ExceptionBase from the stock exit build is logged and rethrown as a runtime
        // exception carrying the formatted message, because beforeSave declares no checked
        // exceptions.
        try {
            this.helperWmsSaidaProdutos.buildSaidaProdutos(aux, getSharedData().getWmsOpcoes(aux.getEmpresa()));
        } catch (ExceptionBase ex) {
            this.logError(ex);
            throw new ExceptionRuntimeBase(ex.getFormattedMessage());
        }
        // The status is chosen after the stock exit is built, so it sees any exit set there.
        // Finished with a stock exit gives statusPedidoSaida, finished without one gives
        // statusPedidoConferencia, and not finished gives statusPedidoSeparacao.
        if (TMethods.isAffirmative(aux.getConferenciaFinalizada())) {
            if (aux.getWmsSaidaEstoque() != null) {
                this.compStatusPedido.setStatusPedido(getSharedData().getWmsOpcoes(aux.getEmpresa()).getStatusPedidoSaida(), aux.getPedidoWms());
            } else {
                this.compStatusPedido.setStatusPedido(getSharedData().getWmsOpcoes(aux.getEmpresa()).getStatusPedidoConferencia(), aux.getPedidoWms());
            }
        } else {
            this.compStatusPedido.setStatusPedido(getSharedData().getWmsOpcoes(aux.getEmpresa()).getStatusPedidoSeparacao(), aux.getPedidoWms());
        }

        // Reloads the WMS order by id to read its current expedition instead of relying on the
        // reference held by the separation.
        WmsPedido ped = this.serviceWmsPedido.get(aux.getPedidoWms().getIdentificador());
        if (ped.getExpedicao() != null) {
            // The sales order situation is moved to the WMS separation situation only once the
            // conference is finished; the expedition update below runs either way.
            if (ToolMethods.isAffirmative(aux.getConferenciaFinalizada())) {
                this.servicePedidoImpl.atualizaSitPedido(ped.getExpedicao().getPedido(), getSharedData().getWmsOpcoes(aux.getEmpresa()).getSituacaoPedVendaWmsSep());
            }
            // The REPLICAR_EMB_WMS_EXPEDICAO option tells atualizarExpedicao whether to copy the
            // boxes, and the returned expedition replaces the one on the separation's order.
            Short replicarEmb = CompOpcoes.getOption(this.helperWmsOpcoes.build(getSharedData().getWmsOpcoes(aux.getEmpresa())).getItens(), EnumConstWmsOpcoesOp.REPLICAR_EMB_WMS_EXPEDICAO, Short.class);
            aux.getPedidoWms().setExpedicao(this.serviceExpedicaoImpl.atualizarExpedicao(ped.getExpedicao(), aux, replicarEmb));
        }
        // Boxes are ordered after every step that may change them, so the saved order follows
        // ordenarCaixas.
        this.helperWmsSeparacaoPedido.ordenarCaixas(aux.getEmbalagens());

        return aux;
    }

    /**
     * Passes straight to the DAO to list separations in the date range for the company.
     */
    public List<WmsSeparacaoPedido> getSeparacoesPeriodo(Date dataInicial, Date dataFinal, Empresa empresa) {
        return this.getDao().getSeparacoesPeriodo(dataInicial, dataFinal, empresa);
    }

    /**
     * Passes straight to the DAO to count the company's separations still pending conference.
     */
    public Long countSeparacoesPendentesConf(Empresa empresa) {
        return this.getDao().countSeparacoesPendentesConf(empresa);
    }

    /**
     * Returns null, not an exception, when the WMS order has no separation visible to the group.
     */
    public DTOWmsSeparacaoPedido getSeparacaoPedidoWms(Long idPedidoWms, Grupo grupoUsuarios) {
        WmsSeparacaoPedido sep = this.getDao().getSeparacaoPedidosWms(idPedidoWms, grupoUsuarios);
        if (sep != null) {
            return this.buildToDTO(sep, DTOWmsSeparacaoPedido.class);
        }
        return null;
    }

    /**
     * Converts the DTO to an entity so the BI default parameter map can reference it, then renders
     * the WMS separation label report for the web system.
     */
    public File gerarEtiquetas(DTOWmsSeparacaoPedido separacao, Empresa empresa, Usuario usuario, Grupo grupoUsuarios) throws ExceptionBuildBI, ExceptionInvalidData, ExceptionIO {
        WmsSeparacaoPedido separacaoPedido = this.buildToEntity(separacao);
        return this.serviceBuildOpcoesRelatoriosBI.getBIFile(EnumConstOpcoesRelatoriosBI.BI_ETIQUETA_SEPARACAO_PED_WMS, CompBIDefaultParams.getDefParamsMap(empresa, usuario, grupoUsuarios, separacaoPedido), EnumConstTipoSistema.WEB);
    }

    /**
     * Same label report, plus the label id passed as the extra ID_ETIQUETA parameter through
     * DataParamsBIUser.
     */
    public File gerarEtiquetas(DTOWmsSeparacaoPedido separacao, Empresa empresa, Usuario usuario, Grupo grupoUsuarios, Long idEtiqueta) throws ExceptionBuildBI, ExceptionInvalidData {
        WmsSeparacaoPedido separacaoPedido = this.buildToEntity(separacao);
        DataParamsBIUser data = new DataParamsBIUser();
        data.setItOutros("ID_ETIQUETA", idEtiqueta);
        return this.serviceBuildOpcoesRelatoriosBI.getBIFile(EnumConstOpcoesRelatoriosBI.BI_ETIQUETA_SEPARACAO_PED_WMS, CompBIDefaultParams.getDefParamsMap(empresa, usuario, grupoUsuarios, separacaoPedido), EnumConstTipoSistema.WEB, data);
    }

    /**
     * Suggests boxes for a WMS order, failing with E.ERP.1916.001 when the order is absent.
     */
    public List<DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb> getSugestaoEmbalagens(Long idPedidoWms) throws ExceptionInvalidState {
        WmsPedido vo = this.serviceWmsPedido.get(idPedidoWms);
        if (vo == null) {
            throw new ExceptionInvalidState("E.ERP.1916.001", new Object[]{idPedidoWms});
        }
        WmsOpcoes opcoes = null;
        // Without shared data, the options stay null and the helper gets null options.
        if (getSharedData() != null) {
            opcoes = getSharedData().getWmsOpcoes(vo.getEmpresa());
        }
        List<WmsSeparacaoPedidoEmb> ret = this.helperWmsSeparacaoPedido.getSugestaoEmbalagens(vo, opcoes);
        return this.buildToDTOGeneric(ret, DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb.class);
    }

    /**
     * Updates the situation of the separation's WMS order before the save itself.
     */
    @Override
    public WmsSeparacaoPedido saveOrUpdateOnly(WmsSeparacaoPedido entity) {
        this.serviceWmsPedido.atualizarSituacaoPedidos(entity.getPedidoWms());
        return super.saveOrUpdateOnly(entity);
    }

    /**
     * Resolves a production package by barcode within the company. The WMS address and order must
     * exist, or getOrThrow raises an error, before the helper builds the box DTO.
     */
    public DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb getEmbalagemPorCodigoBarras(String codigoBarras, Long idWmsEndereco, Long idWmsPedido, Empresa loggedEmpresa) throws ExceptionInvalidState, ExceptionObjNotFound {
        EmbalagemProducao emb = this.serviceEmbalagemProducaoImpl.getEmbalagemProducaoByCodigoBarras(codigoBarras, loggedEmpresa);
        WmsEndereco end = this.serviceWmsEnderecoImpl.getOrThrow(idWmsEndereco);
        WmsPedido wms = this.serviceWmsPedido.getOrThrow(idWmsPedido);
        WmsSeparacaoPedidoEmb wemb = this.helperWmsSeparacaoPedido.getEmbalagem(emb, end, wms);
        return buildToDTOGeneric(wemb, DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb.class);
    }

    /**
     * When the separation has no map yet, the WMS order's map is attached. Then a new
     * AuxWmsSeparacaoMapa, built on each call, applies it using item totals and stock
     * availability.
     */
    public DTOWmsSeparacaoPedido aplicarMapaSeparacao(DTOWmsSeparacaoPedido input) throws ExceptionInvalidState {
        WmsSeparacaoPedido sep = this.buildToEntity(input);
        if (sep.getMapaSeparacao() == null) {
            sep.setMapaSeparacao(this.serviceWmsPedido.getMapaSeparacao(sep.getPedidoWms()));
        }
        new AuxWmsSeparacaoMapa(this.compTotalizadoresItem, this.compEstoqueDisponibilidade).aplicarMapaSeparacao(sep);
        return buildToDTO(sep, DTOWmsSeparacaoPedido.class);
    }

    /**
     * Editing is blocked only when a stock exit exists and the conference is finished. For
     * example, an exit with an unfinished conference is still editable.
     */
    public boolean isAllowedEdit(Long id) throws ExceptionObjNotFound {
        WmsSeparacaoPedido vo = getOrThrow(id);
        return vo.getWmsSaidaEstoque() == null || !ToolMethods.isAffirmative(vo.getConferenciaFinalizada());
    }

    /**
     * Takes qtdProdutos of one grade out of the conferences that match the old address, lot and
     * package, then adds qtdEmbalagens new boxes of the new package. Each new box holds an equal
     * share at the new address and lot. Everything works on an entity built from the DTO, and the
     * result is returned as a new DTO without saving.
     */
    public DTOWmsSeparacaoPedido substituirProdutoWms(
      Long idGradeCor, Long idEnderecoWms, Long idLote, Long idEmbalagem,
      Long idEnderecoWmsNovo, Long idLoteNovo, Long idEmbalagemNovo,
      Double qtdProdutos, Double qtdEmbalagens, DTOWmsSeparacaoPedido dto) throws ExceptionInvalidData, ExceptionInvalidData, ExceptionObjNotFound {

        // The box count is checked first, so an invalid count fails with E.ERP.1912.003 before
        // anything changes.
        if (!ToolMethods.isWithData(qtdEmbalagens)) {
            throw new ExceptionInvalidData("E.ERP.1912.003", new Object[]{qtdEmbalagens});
        }

        WmsSeparacaoPedido separacao = buildToEntity(dto);
        // The original amount is kept because qtdProdutos is used up by the removal loop, while
        // the new boxes need the full amount.
        double qtdProdutosNovos = qtdProdutos;

        /*
            Retira a quantidade informada das conferencias com mesma grade, endereco, embalagem e lote
         */
        for (WmsSeparacaoPedidoEmb emb : separacao.getEmbalagens()) {
            for (WmsSeparacaoPedidoGrConf grConf : emb.getGradesConf()) {
                // Missing grade, lot, address or package references are compared as 0L, so a
                // caller id of 0 matches conferences that lack that reference.
                Long idGradeSep = grConf.getGradeCor() != null ? grConf.getGradeCor().getIdentificador() : 0L;
                Long idLoteSep = grConf.getLoteFabricacao() != null ? grConf.getLoteFabricacao().getIdentificador() : 0L;
                Long idEnderecoSep = grConf.getWmsEndereco() != null ? grConf.getWmsEndereco().getIdentificador() : 0L;
                Long idEmbalagemSep = emb.getEmbalagem() != null ? emb.getEmbalagem().getIdentificador() : 0L;

                if (ToolMethods.isEqualsNumber(idGradeCor, idGradeSep)
                  && ToolMethods.isEqualsNumber(idEnderecoWms, idEnderecoSep)
                  && ToolMethods.isEqualsNumber(idEmbalagem, idEmbalagemSep)
                  && ToolMethods.isEqualsNumber(idLote, idLoteSep)) {

                    // Removal goes through matching conferences in box order. For example, with 10
                    // to remove, a conference of 4 becomes 0 and leaves 6, then a conference of 8
                    // becomes 2 and leaves 0. Later matches take 0 and stay unchanged.
                    if (grConf.getQuantidadeConf() < qtdProdutos) {
                        qtdProdutos -= grConf.getQuantidadeConf();
                        grConf.setQuantidadeConf(0.0);
                    } else {
                        grConf.setQuantidadeConf(grConf.getQuantidadeConf() - qtdProdutos);
                        qtdProdutos = 0.0;
                    }
                }
            }
        }
        // Any amount left means the matching conferences held less than asked, and the leftover is
        // reported with E.ERP.1912.001.
        if (qtdProdutos > 0.0) {
            throw new ExceptionInvalidData("E.ERP.1912.001", new Object[]{qtdProdutos});
        }

        // Removendo itens zerados
        for (WmsSeparacaoPedidoEmb emb : separacao.getEmbalagens()) {
            // Rounding to 6 decimals treats tiny floating leftovers from the subtraction as zero,
            // so those conferences are removed.
            emb.getGradesConf().removeIf(i -> ToolFormatter.arrredondarNumero(i.getQuantidadeConf(), 6) <= 0);
        }
        // Boxes emptied by the removal are dropped before new boxes are added.
        separacao.getEmbalagens().removeIf(i -> i.getGradesConf().isEmpty());

        // The loop runs while i is below the double count, so a count of 3 makes three boxes. With
        // 10 products, each box holds 10 / 3, about 3.333.
        for (int i = 0; i < qtdEmbalagens; i++) {
            WmsSeparacaoPedidoEmb w = new WmsSeparacaoPedidoEmb();
            // Each iteration looks up the package, grade, lot and address again; a missing id
            // throws ExceptionObjNotFound and discards the changed in-memory entity.
            w.setEmbalagem(this.serviceEmbalagemImpl.getOrThrow(idEmbalagemNovo));
            w.setCapacidadePeso(w.getEmbalagem().getCapacidadePeso());
            w.setCapacidadeVolume(w.getEmbalagem().getCapacidadeVolume());
            WmsSeparacaoPedidoGrConf gf = new WmsSeparacaoPedidoGrConf();
            gf.setGradeCor(this.serviceGradeCorImpl.getOrThrow(idGradeCor));
            gf.setLoteFabricacao(this.serviceLoteFabricacaoImpl.getOrThrow(idLoteNovo));
            gf.setWmsEndereco(this.serviceWmsEnderecoImpl.getOrThrow(idEnderecoWmsNovo));
            gf.setQuantidadeConf(qtdProdutosNovos / qtdEmbalagens);
            // The box item count adds the conference quantity to the new box's starting count.
            w.setQuantidadeItens(w.getQuantidadeItens() + gf.getQuantidadeConf());
            w.getGradesConf().add(gf);
            separacao.getEmbalagens().add(w);
        }

        // Boxes are numbered 1, 2, 3 and so on in list order, which covers both remaining and new
        // boxes, before ordenarCaixas and the totals run.
        long i = 1;
        for (WmsSeparacaoPedidoEmb emb : separacao.getEmbalagens()) {
            emb.setNumeroCaixa(i++);
        }

        this.helperWmsSeparacaoPedido.ordenarCaixas(separacao.getEmbalagens());
        this.helperWmsSeparacaoPedido.build(separacao).calcularTotalizadores();

        return buildToDTO(separacao, DTOWmsSeparacaoPedido.class);
    }

    /**
     * Groups every grade conference across the boxes into product groups keyed by lot, address and
     * grade, with a missing lot or address counted as 0. Each group keeps one entry per
     * conference, with its box number and package, and a running total. For example, grade G, lot
     * L in box 1 with 2 and box 3 with 5 gives one group totalling 7 with two entries.
     */
    public DTOResumoEmbalagensProduto resumirEmbalagens(List<DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb> input) throws ExceptionReflection {
        // Box numbers must be set before they are copied into the entries, since
        // aplicarEmbalagensReumo routes entries back by that number.
        this.helperWmsSeparacaoPedido.setNumeroCaixasSeNecessario(input);
        List<DTOResumoEmbalagensProduto.DTOProduto> ret = new LinkedList<>();
        for (DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb emb : input) {
            for (DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosGrConf grConf : emb.getGradesConf()) {
                Long idGrade = grConf.getGradeCorIdentificador();
                Long idEndereco = ToolNumber.asZeroIfNullSLong(grConf.getWmsEnderecoIdentificador());
                Long idLote = ToolNumber.asZeroIfNullSLong(grConf.getLoteFabricacaoIdentificador());
                // Linear search over the groups built so far; the grade id is compared as given,
                // without the zero default.
                Optional<DTOResumoEmbalagensProduto.DTOProduto> found = ret.stream().
                  filter(i ->
                    ToolMethods.isEqualsNumber(idLote, ToolNumber.asZeroIfNullSLong(i.getLoteFabricacaoIdentificador()))
                      && ToolMethods.isEqualsNumber(idEndereco, ToolNumber.asZeroIfNullSLong(i.getWmsEnderecoIdentificador()))
                      && ToolMethods.isEqualsNumber(idGrade, i.getGradeCorIdentificador())).
                  findFirst();
                DTOResumoEmbalagensProduto.DTOProduto temp;
                if (found.isPresent()) {
                    temp = found.get();
                } else {
                    temp = new DTOResumoEmbalagensProduto.DTOProduto();
                    // A new group copies the conference's matching fields, and its total is then
                    // reset to 0 so that the copied quantity is not counted twice when the line
                    // below adds it.
                    ToolClone.merge(grConf, temp);
                    temp.setQuantidadeTotal(0.0);
                    ret.add(temp);
                }
                DTOResumoEmbalagensProduto.DTOProdutoGradeConf item = new DTOResumoEmbalagensProduto.DTOProdutoGradeConf();
                item.setGradeConf(grConf);
                item.setNumeroCaixa(emb.getNumeroCaixa());
                item.setEmbalagem(emb.getEmbalagem());
                temp.getItensConf().add(item);
                temp.setQuantidadeTotal(temp.getQuantidadeTotal() + grConf.getQuantidadeConf());
            }
        }
        DTOResumoEmbalagensProduto a = new DTOResumoEmbalagensProduto();
        a.setEmbalagens(input);
        a.setProdutos(ret);
        return a;
    }

    /**
     * Reverses the summary. All boxes are emptied, each entry's conference is put back into the
     * box with the same box number, and the result is summarized again.
     */
    public DTOResumoEmbalagensProduto aplicarEmbalagensReumo(DTOResumoEmbalagensProduto input) throws ExceptionReflection {
        for (DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb emb : input.getEmbalagens()) {
            // Boxes are cleared first so that they end up holding only what the summary assigns;
            // an entry whose box number matches no box is dropped.
            emb.getGradesConf().clear();
        }
        for (DTOResumoEmbalagensProduto.DTOProduto produto : input.getProdutos()) {
            for (DTOResumoEmbalagensProduto.DTOProdutoGradeConf gr : produto.getItensConf()) {
                // The group's lot and address overwrite each entry's conference, so changing a
                // group's lot or address moves all of its entries at once.
                gr.getGradeConf().setLoteFabricacaoIdentificador(produto.getLoteFabricacaoIdentificador());
                gr.getGradeConf().setLoteFabricacao(produto.getLoteFabricacao());
                gr.getGradeConf().setWmsEndereco(produto.getWmsEndereco());
                gr.getGradeConf().setWmsEnderecoCodigo(produto.getWmsEnderecoCodigo());
                gr.getGradeConf().setWmsEnderecoIdentificador(produto.getWmsEnderecoIdentificador());
                Optional<DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb> found = input.getEmbalagens()
                  .stream().filter(i -> ToolMethods.isEqualsNumber(i.getNumeroCaixa(), gr.getNumeroCaixa()))
                  .findFirst();
                if (found.isPresent()) {
                    found.get().getGradesConf().add(gr.getGradeConf());
                }
            }
        }
        return resumirEmbalagens(input.getEmbalagens());
    }

    /**
     * Loads the product first, so an unknown id fails even when the option below is on. With
     * VALIDAR_EMBALAGENS_PRODUTO set, the product's registered packages are returned. Otherwise
     * every active package is listed with the maximum product quantity that fits its weight and
     * volume.
     */
    public List<DTOEmbalagemProduto.DTOItemEmbalagemProduto> getEmbalagensProduto(Long idProduto, Long idEmpresa) throws ExceptionObjNotFound {
        Produto prod = this.serviceProdutoImpl.getOrThrow(idProduto);
        Short validarEmbProd = CompOpcoes.getOption(this.helperWmsOpcoes.build(getSharedData().getWmsOpcoes(idEmpresa)).getItens(), EnumConstWmsOpcoesOp.VALIDAR_EMBALAGENS_PRODUTO, Short.class);
        if (isAffimative(validarEmbProd)) {
            return this.serviceItemEmbalagemProdutoImpl.getEmbalagensProduto(idProduto);
        }

        List<Embalagem> embalagens = this.serviceEmbalagemImpl.getEmbalagensAtivas();
        List<DTOEmbalagemProduto.DTOItemEmbalagemProduto> ret = new LinkedList<>();
        for (Embalagem emb : embalagens) {
            DTOEmbalagemProduto.DTOItemEmbalagemProduto n = new DTOEmbalagemProduto.DTOItemEmbalagemProduto();
            n.setEmbalagem(emb.getNome());
            n.setEmbalagemIdentificador(emb.getIdentificador());
            // The helper is rebuilt for the product on each package before getQuantidadeMax is
            // called.
            n.setQuantidade(this.helperProduto.build(prod).getQuantidadeMax(prod, emb.getCapacidadePeso(), emb.getCapacidadeVolume()));
            ret.add(n);
        }
        return ret;
    }

    /**
     * Runs only when VALIDAR_EMBALAGENS_PRODUTO is set for the company. It collects each product
     * with the packages its conferences use, and for each pair with no ItemEmbalagemProduto it
     * adds V.ERP.1916.033 naming the product and package.
     */
    @Override
    public void valid(ValidGenericEntitiesImpl validador, WmsSeparacaoPedido vo) {
        Short validarEmbProd = CompOpcoes.getOption(this.helperWmsOpcoes.build(getSharedData().getWmsOpcoes(vo.getEmpresa())).getItens(), EnumConstWmsOpcoesOp.VALIDAR_EMBALAGENS_PRODUTO, Short.class);
        if (!isAffimative(validarEmbProd)) {
            return;
        }
        // Hash sets keyed by Produto and Embalagem equality reduce repeated pairs to one lookup
        // and at most one error.
        HashMap<Produto, HashSet<Embalagem>> idEmbProd = new HashMap<>();
        for (WmsSeparacaoPedidoEmb emb : vo.getEmbalagens()) {
            for (WmsSeparacaoPedidoGrConf gr : emb.getGradesConf()) {
                // Each conference must have a grade with a product grade and product, since the
                // key is read through that chain.
                HashSet<Embalagem> embs = idEmbProd.get(gr.getGradeCor().getProdutoGrade().getProduto());
                if (embs == null) {
                    embs = new HashSet<>();
                    idEmbProd.put(gr.getGradeCor().getProdutoGrade().getProduto(), embs);
                }
                embs.add(emb.getEmbalagem());
            }
        }
        Set<Produto> prods = idEmbProd.keySet();
        for (Produto prod : prods) {
            HashSet<Embalagem> embs = idEmbProd.get(prod);
            for (Embalagem emb : embs) {
                ItemEmbalagemProduto item = this.serviceItemEmbalagemProdutoImpl.getEmbalagemProduto(emb, prod);
                if (item == null) {
                    validador.addError(new ValidMessages.Code("V.ERP.1916.033", new Object[]{prod, emb}), vo);
                }
            }
        }
    }

    /**
     * Passes straight to the DAO for the per-separation statistics used by the WMS statistics
     * service.
     */
    public List<ServiceWmsEstatisticasImpl.WmsInfoSeparacao> getInfoSeparacoesPeriodo(Date dataInicial, Date dataFinal, Empresa empresa) {
        return this.getDao().getInfoSeparacoesPeriodo(dataInicial, dataFinal,empresa);
    }
}
