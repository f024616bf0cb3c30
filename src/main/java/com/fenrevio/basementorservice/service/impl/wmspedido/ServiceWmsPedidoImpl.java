/*
 * Builds and maintains WMS orders (`WmsPedido`) and the DTOs the screens use to create them.
 * Factory methods such as `getNovoPedido`, `getNovoItemGrade`, `getNovaGrade` and
 * `getNovaEmbalagem` build unsaved DTO fragments from products, grades, packaging and the
 * company's WMS options. `beforeSave` first checks requested quantities against stock when the
 * company's options require it. It then fills in grade quantities and weights, links children to
 * their parents, computes totals and asks the helper to reserve stock. The remaining methods
 * delegate queries and status updates to the DAO, or build the separation map through
 * `HelperWmsPedido`.
 */
package com.fenrevio.basementorservice.service.impl.wmspedido;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpcoesOp;
import com.fenrevio.basementor.model.impl.WmsSaldoEstoque;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Embalagem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsPedido;
import com.fenrevio.basementor.model.vo.WmsPedidoItem;
import com.fenrevio.basementor.model.vo.WmsPedidoItemEmb;
import com.fenrevio.basementor.model.vo.WmsPedidoItemGrade;
import com.fenrevio.basementor.model.vo.WmsPedidoMapaSep;
import com.fenrevio.basementor.model.vo.WmsStatusPedido;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.wmspedido.CompWmsPedidoStatus;
import com.fenrevio.basementorservice.dao.impl.DaoWmsPedidoImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.wmsopcoes.HelperWmsOpcoes;
import com.fenrevio.basementorservice.helpers.impl.wmspedido.HelperWmsPedido;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.embalagem.ServiceEmbalagemImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementorservice.service.impl.wms.ServiceWmsEstatisticasImpl;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.ServiceWmsSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.wmsstatuspedido.ServiceWmsStatusPedidoImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.wmspedido.web.DTOWmsPedido;
import com.fenrevio.touchvomodel.vo.wmspedido.web.DTOWmsPedidoMapaSep;
import com.fenrevio.touchvomodel.vo.wmspedido.web.DTOWmsPedidoRes;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceWmsPedidoImpl extends ServiceGenericEntityImpl<WmsPedido, Long, DaoWmsPedidoImpl> {

    /**
     * Collaborators injected once through the constructor; none of them is reassigned afterwards.
     */
    final ServiceGradeCorImpl serviceGradeCor;
    final ServiceProdutoImpl serviceProduto;
    final ServiceEmbalagemImpl serviceEmbalagemImpl;
    final ServiceWmsStatusPedidoImpl serviceWmsStatusPedidoImpl;
    final ServiceWmsSaldoEstoqueImpl serviceWmsSaldoEstoqueImpl;
    final HelperWmsPedido helperWmsPedido;
    final HelperWmsOpcoes helperWmsOpcoes;
    final CompWmsPedidoStatus compStatus;
    final ServiceUsuarioImpl serviceUsuario;
    final ServiceCentroCustoImpl serviceCentroCusto;

    @Autowired
    public ServiceWmsPedidoImpl(DaoWmsPedidoImpl dao, ServiceGradeCorImpl serviceGradeCor,
                                ServiceProdutoImpl serviceProduto, ServiceEmbalagemImpl serviceEmbalagemImpl,
                                HelperWmsPedido helperWmsPedido, HelperWmsOpcoes helperWmsOpcoes,
                                ServiceWmsStatusPedidoImpl serviceWmsStatusPedidoImpl,
                                ServiceWmsSaldoEstoqueImpl serviceWmsSaldoEstoqueImpl,
                                CompWmsPedidoStatus compStatus, ServiceUsuarioImpl serviceUsuario,
                                ServiceCentroCustoImpl serviceCentroCusto) {
        super(dao);
        this.serviceGradeCor = serviceGradeCor;
        this.serviceProduto = serviceProduto;
        this.serviceEmbalagemImpl = serviceEmbalagemImpl;
        this.helperWmsPedido = helperWmsPedido;
        this.serviceWmsSaldoEstoqueImpl = serviceWmsSaldoEstoqueImpl;
        this.helperWmsOpcoes = helperWmsOpcoes;
        this.serviceWmsStatusPedidoImpl = serviceWmsStatusPedidoImpl;
        this.compStatus = compStatus;
        this.serviceUsuario = serviceUsuario;
        this.serviceCentroCusto = serviceCentroCusto;
    }

    /**
     * Returns a new order-item DTO holding exactly one grade, with product name, id and unit
     * symbol taken from the grade's product.
     */
    public DTOWmsPedido.DTOWmsPedidoItem getNovoItemGrade(Long idGrade, Empresa empresa) {
        GradeCor gradeCor = serviceGradeCor.get(idGrade);
        // An unknown grade id becomes a not-found runtime error instead of a null DTO.
        if (gradeCor == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0064.001"));
        }
        List<DTOWmsPedido.DTOWmsPedidoItemGrade> ret = new LinkedList<>();
        ret.add(convertGrade(gradeCor, empresa));
        DTOWmsPedido.DTOWmsPedidoItem item = new DTOWmsPedido.DTOWmsPedidoItem();
        item.setGrades(ret);
        item.setProduto(gradeCor.getProdutoGrade().getProduto().toString());
        item.setProdutoIdentificador(gradeCor.getProdutoGrade().getProduto().getIdentificador());
        item.setProdutoUnidadeMedida(gradeCor.getProdutoGrade().getProduto().getUnidadeMedida().getSigla());
        return item;
    }

    public DTOWmsPedido.DTOWmsPedidoItemGrade getNovaGrade(Long idGrade, Empresa empresa){
        GradeCor grade = serviceGradeCor.get(idGrade);
        if(grade == null){
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0064.001"));
        }
        return convertGrade(grade, empresa);
    }

    /**
     * Copies only the grade's display text and identifier; the company argument is not read here.
     */
    DTOWmsPedido.DTOWmsPedidoItemGrade convertGrade(GradeCor grade, Empresa empresa) {
        DTOWmsPedido.DTOWmsPedidoItemGrade gr = new DTOWmsPedido.DTOWmsPedidoItemGrade();
        gr.setGradeCor(grade.toString());
        gr.setGradeCorIdentificador(grade.getIdentificador());
        return gr;
    }

    @SuppressWarnings("Duplicates")
    @Override
    public WmsPedido beforeSave(WmsPedido aux) {

        try {
            validQuantidadeItem(aux);

            aux.getItens().forEach(i -> {
                // When an item has a single grade with no quantity, that grade takes the item
                // total, e.g. total 10 with an empty grade gives quantity 10 and, at unit weight
                // 0.5, a total weight of 5.0.
                boolean gradeU = i.getGrades().size() == 1;
                for (WmsPedidoItemGrade grade : i.getGrades()) {
                    Double pesoUnit = i.getProduto().getPesoUnitario();
                    if (gradeU && !ToolMethods.isWithData(grade.getQuantidade())) {
                        grade.setQuantidade(i.getQuantidadeTotal());
                    }
                    grade.setPesoTotal(pesoUnit * grade.getQuantidade());
                    grade.setWmsPedidoItem(i);
                }

                // Replaces a null packaging list with an empty one so the linking loop below and
                // later code can iterate it.
                if (i.getItensEmbalagens() == null) {
                    i.setItensEmbalagens(new LinkedList<WmsPedidoItemEmb>());
                }
                for (WmsPedidoItemEmb ie : i.getItensEmbalagens()) {
                    ie.setItemPedidoWms(i);
                }
                i.setWmsPedido(aux);
            });

            // The reservation step runs only when shared data is available; without it the order
            // is saved with totals but no reservation call.
            helperWmsPedido.build(aux).calcularTotais();
            if (getSharedData() != null)
                helperWmsPedido.reservarPedido(aux, getSharedData().getWmsOpcoes(aux.getEmpresa()));

            return aux;
        } catch (ExceptionInvalidState ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(new ExcepCodeDetail(ex.getFormattedMessage()), ex);
        }
    }

    public WmsPedido get(Long idSolicitacao, Grupo grupoUsuarios) {
        return getDao().get(idSolicitacao, grupoUsuarios);
    }

    public List<DTOWmsPedidoRes> getPedidos(Short filtrarData, Date dataInicial, Date dataFinal, Long idStatusPedido, Grupo grupoUsuarios, Empresa empresa) {
        List<WmsPedido> peds = getDao().getPedidos(filtrarData, dataInicial, dataFinal, idStatusPedido, grupoUsuarios, empresa);
        return buildToDTO(peds, DTOWmsPedidoRes.class);
    }

    public List<WmsPedido> getPedidosPeriodo(Date dataInicial, Date dataFinal, Empresa empresa) {
        return getDao().getPedidosPeriodo(dataInicial, dataFinal, empresa);
    }

    public Long countPedidosEmAberto(Empresa empresa) {
        return getDao().countPedidosEmAberto(empresa);
    }

    /**
     * Loads each order and the requested status separately, skips ids with no stored order and
     * saves the rest one at a time.
     */
    public void atualizarSituacaoPedidos(List<DTOWmsPedidoRes> pedidos) {
        for (DTOWmsPedidoRes pedido : pedidos) {
            WmsPedido ped = get(pedido.getIdentificador());
            WmsStatusPedido stat = serviceWmsStatusPedidoImpl.get(pedido.getStatusPedidoIdentificador());
            if (ped != null) {
                ped.setStatusPedido(stat);
                ped = saveOrUpdate(ped);
            }
        }
    }

    public int atualizarSituacaoPedidos(WmsPedido pedido) {
        // Returns 0 without a DAO call when the order has no identifier; otherwise returns the
        // DAO's count.
        if (!TMethods.isWithData(pedido.getIdentificador())) return 0;
        return getDao().atualizarSituacaoPedidos(pedido);
    }

    /**
     * A missing order becomes a not-found error that carries the requested id; the helper builds
     * the map, which is then mapped to its DTO.
     */
    public DTOWmsPedidoMapaSep getMapaSeparacao(Long idPedido) throws ExceptionInvalidState {
        WmsPedido ped = get(idPedido);
        if (ped == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1916.001", new Object[]{idPedido}));
        }
        WmsPedidoMapaSep mapa = getMapaSeparacao(ped);
        return buildToDTOGeneric(mapa, DTOWmsPedidoMapaSep.class);
    }

    public WmsPedidoMapaSep getMapaSeparacao(WmsPedido ped) throws ExceptionInvalidState {
        return helperWmsPedido.getMapaSeparacao(ped);
    }

    /**
     * The package count is the requested quantity divided by the product's units per package,
     * truncated, e.g. 25 / 12 = 2.08 gives 2.
     */
    public DTOWmsPedido.DTOItemPedidoEmbalagemProduto getNovaEmbalagem(Long idEmbalagem, Long idProduto, Double quantidadeTotal) {
        Embalagem em = serviceEmbalagemImpl.get(idEmbalagem);
        Produto prod = serviceProduto.get(idProduto);

        DTOWmsPedido.DTOItemPedidoEmbalagemProduto r = new DTOWmsPedido.DTOItemPedidoEmbalagemProduto();
        r.setEmbalagemIdentificador(em.getIdentificador());
        r.setEmbalagemNome(em.getNome());
        r.setQtdePorEmbalagem(prod.getQtdVolume());
        // A zero or negative units-per-package value leaves the package count unset instead of
        // dividing by it.
        if (prod.getQtdVolume() > 0) {
            r.setNrEmbalagem(Double.valueOf(quantidadeTotal / prod.getQtdVolume()).intValue());
        }
        return r;
    }

    /**
     * Builds an unsaved order stamped with the current date for registration and request, using
     * the logged-in company and user.
     */
    public DTOWmsPedido getNovoPedido(CapsUsuario capsUsuarioLogado, CapsEmpresa capsEmpresaLogado) {
        WmsPedido entity = new WmsPedido();
        entity.setDataCadastro(new Date());
        entity.setDataSolicitacao(new Date());
        entity.setEmpresa(getSharedData().getEmpresa(capsEmpresaLogado.get()));
        entity.setUsuarioSolicitante(serviceUsuario.get(capsUsuarioLogado.get()));

        WmsOpcoes op = getSharedData().getWmsOpcoes(capsEmpresaLogado.get());
        // Without WMS options for the company, the reserve-stock flag and initial status stay at
        // whatever the new entity holds by default.
        if (op != null) {
            entity.setReservarEstoque(op.getReservarEstoqueWmsPed());
            compStatus.setStatusPedido(op.getStatusPedidoSolicitacao(), entity);
        }
        return buildToDTO(entity, DTOWmsPedido.class);
    }

    /**
     * An order is editable when it has no separation record, or when that record's final check is
     * not marked affirmative; an unknown id throws.
     */
    public boolean isAllowedEdit(Long id) throws ExceptionObjNotFound {
        WmsPedido entity = getOrThrow(id);
        return
                entity.getWmsSeparacaoPedido() == null
                        || !ToolMethods.isAffirmative(entity.getWmsSeparacaoPedido().getConferenciaFinalizada());
    }

    /**
     * Applies only when shared data and the company's WMS options exist, and the comparison runs
     * only when the quantity-above-stock option is affirmative.
     */
    private void validQuantidadeItem(WmsPedido aux) {
        if (isNotNull(getSharedData())) {
            WmsOpcoes wms = getSharedData().getWmsOpcoes(aux.getEmpresa());
            if (
                    isNotNull(wms) && CompOpcoes.isAffirmative(
                            helperWmsOpcoes.build(wms).getItens(),
                            EnumConstWmsOpcoesOp.NAO_PERMITE_PED_WMS_COM_QUANT_MAIOR_QUE_EST
                    )
            ) {
                // Collects every shortfall first, so one error lists all offending items,
                // separated by " | ".
                StringBuilder sb = new StringBuilder();
                for (WmsPedidoItem item : aux.getItens()) {
                    // Adds the current balance of every stock record for every grade of the item,
                    // as of now, e.g. grade A with 4 and 3 plus grade B with 5 gives 12, so a
                    // request of 15 is reported.
                    double saldoTotal = item.getGrades().stream()
                            .flatMap(grade -> serviceWmsSaldoEstoqueImpl.getSaldosEstoque(aux.getEmpresa(), grade.getGradeCor(), new Date()).stream())
                            .mapToDouble(WmsSaldoEstoque::getSaldoAtual)
                            .sum();
                    if (item.getQuantidadeTotal() > saldoTotal) {
                        sb.append(item.getProduto()).append(". Quantidade Requisitada: ").append(ToolFormatter.formataNumero(item.getQuantidadeTotal(), 2))
                                .append(". Quantidade em estoque: ").append(ToolFormatter.formataNumero(Double.valueOf(saldoTotal), 2))
                                .append(" | ");
                    }
                }
                // Throws only if at least one item asked for more than its summed balance.
                if (!sb.isEmpty()) {
                    throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1915.003", new String[]{sb.toString()}));
                }
            }
        }
    }

    /**
     * Assigns the cost center to every item of the order rebuilt from the DTO and returns the
     * updated DTO; no save call is made here.
     */
    public DTOWmsPedido atualizarCentroCustoItensPedido(Long idCentroCusto, DTOWmsPedido dto) throws ExceptionObjNotFound {
        // An unknown cost center id fails before the DTO is converted.
        CentroCusto centroCusto = serviceCentroCusto.getOrThrow(idCentroCusto);
        WmsPedido pedido = buildToEntity(dto);
        if (isWithData(pedido.getItens())) {
            pedido.getItens().forEach(i -> {
                i.setCentroCusto(centroCusto);
            });
        }
        return buildToDTO(pedido, DTOWmsPedido.class);
    }

    /**
     * Passes the period and company straight to the DAO, which returns summary rows typed by the
     * statistics service.
     */
    public List<ServiceWmsEstatisticasImpl.WmsInfoPedido> getInfoPedidosPeriodo(Date dataInicial, Date dataFinal, Empresa empresa){
        return getDao().getInfoPedidosPeriodo(dataInicial, dataFinal, empresa);
    }
}
