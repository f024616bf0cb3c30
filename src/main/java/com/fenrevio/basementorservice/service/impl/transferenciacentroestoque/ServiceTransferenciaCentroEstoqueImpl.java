/*
 * Spring service for stock-center transfers that prepares entities for saving, answers barcode
 * reads, fills in stock balances and checks user permission. Before a save, beforeSaveEntity links
 * items, grade rows, packaging items and pre-events to their parent transfer, totals each item's
 * quantity and attaches a WMS entry before handing off to the base class. leituraCodigoBarras
 * validates the request, converts the DTO to an entity, passes it to the companion component for
 * the barcode lookup and converts the result back. buscarSaldoEstoque fills every grade row
 * through getSaldo, which asks the balance service for the lot-level quantity.
 */
package com.fenrevio.basementorservice.service.impl.transferenciacentroestoque;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.permissao.ExceptionNaoPermitido;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoTransferenciaCentroEstoqueImpl;
import com.fenrevio.basementorservice.helpers.impl.transferenciacentroestoque.HelperTransferenciaCentroEstoque;
import com.fenrevio.basementorservice.helpers.impl.wmsentradaprodutos.HelperWmsEntradaProdutos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesestoque.ServiceOpcoesEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.touchvomodel.vo.transferenciacentroestoque.web.DTOTransferenciaCentroEstoque;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTransferenciaCentroEstoqueImpl extends ServiceGenericEntityImpl<TransferenciaCentroEstoque, Long, DaoTransferenciaCentroEstoqueImpl> {

    HelperWmsEntradaProdutos wmsEntradaProdutos;
    HelperTransferenciaCentroEstoque helperTransferenciaCentroEstoque;
    ServiceCentroEstoqueImpl serviceCentroEstoqueImpl;
    ServiceEmpresaImpl serviceEmpresaImpl;
    ServiceProdutoImpl serviceProdutoImpl;
    ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;
    ServiceOpcoesEstoqueImpl serviceOpcoesEstoqueImpl;
    ServiceUsuarioImpl serviceUsuarioImpl;
    SCompTransferenciaCentroEstoqueImpl sCompTransferenciaCentroEstoqueImpl;

    /**
     * Constructor injection: the DAO goes to the generic base class and every other collaborator
     * is kept in a field for the methods below.
     */
    @Autowired
    public ServiceTransferenciaCentroEstoqueImpl(
            DaoTransferenciaCentroEstoqueImpl genericDao,
            HelperWmsEntradaProdutos wmsEntradaProdutos,
            HelperTransferenciaCentroEstoque helperTransferenciaCentroEstoque,
            ServiceCentroEstoqueImpl serviceCentroEstoqueImpl,
            ServiceEmpresaImpl serviceEmpresaImpl,
            ServiceProdutoImpl serviceProdutoImpl,
            ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl,
            ServiceOpcoesEstoqueImpl serviceOpcoesEstoqueImpl,
            ServiceUsuarioImpl serviceUsuarioImpl,
            SCompTransferenciaCentroEstoqueImpl sCompTransferenciaCentroEstoqueImpl
    ) {
        super(genericDao);
        this.wmsEntradaProdutos = wmsEntradaProdutos;
        this.helperTransferenciaCentroEstoque = helperTransferenciaCentroEstoque;
        this.serviceCentroEstoqueImpl = serviceCentroEstoqueImpl;
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.serviceProdutoImpl = serviceProdutoImpl;
        this.serviceSaldoEstoqueImpl = serviceSaldoEstoqueImpl;
        this.serviceOpcoesEstoqueImpl = serviceOpcoesEstoqueImpl;
        this.serviceUsuarioImpl = serviceUsuarioImpl;
        this.sCompTransferenciaCentroEstoqueImpl = sCompTransferenciaCentroEstoqueImpl;
    }

    /**
     * Runs on the transfer before it is saved and mutates it in place: child entities receive
     * back-references and totals, then the base class's beforeSave produces the returned entity.
     */
    @Override
    public TransferenciaCentroEstoque beforeSaveEntity(TransferenciaCentroEstoque aux) {
        for (ItemTransfCentroEstoque item : aux.getItemTransfCentroEstoque()) {
            // The total restarts at zero for each item and sums only that item's grade rows, e.g.
            // grades of 2.0 and 3.5 give a quantidadeTotal of 5.5.
            Double quantidadeItem = 0.0;
            item.setTransfCentroEstoque(aux);
            for (GradeItemTransfCentroEstoque grade : item.getGradeItemTransCentroEst()) {
                grade.setItemTransfCentroEst(item);
                quantidadeItem += grade.getQuantidade();
            }
            item.setQuantidadeTotal(quantidadeItem);
        }
        aux.getItemEmbalagemProducao().forEach(i -> i.setTransferenciaCentroEstoque(aux));
        aux.getPreEventos().forEach(i -> i.setTransferenciaCentroEstoque(aux));
        // The WMS helper can throw the checked ExceptionBase, which this override cannot declare,
        // so it is rethrown wrapped in ExceptionRuntimeBase.
        try {
            // WMS options are read from shared data for the transfer's own company, so the company
            // must be set before saving.
            aux.setWmsEntradaEstoque(wmsEntradaProdutos.getWmsEntrada(aux, getSharedData().getWmsOpcoes(aux.getEmpresa())));
        } catch (ExceptionBase ex) {
            throw new ExceptionRuntimeBase(ex);
        }
        return super.beforeSave(aux);
    }

    /**
     * Checks run in order (origin center, destination center, company, transfer date), so the
     * first missing piece decides which error the caller sees; no barcode lookup happens until all
     * have passed.
     */
    public DTOTransferenciaCentroEstoque leituraCodigoBarras(String codBarras, CapsEmpresa capsEmpresa, DTOTransferenciaCentroEstoque dto) throws ExceptionObjNotFound {
        CentroEstoque centroEstoqueOrigem = serviceCentroEstoqueImpl.get(dto.getOrigemIdentificador());
        // The message is built with the requested origin identifier, so the error names the id
        // that was not found.
        serviceCentroEstoqueImpl.checkAndThrownNotExists(centroEstoqueOrigem, MessagesBaseMentor.getMsg("M.ERP.0818.001", dto.getOrigemIdentificador()));

        CentroEstoque centroEstoqueDestino = serviceCentroEstoqueImpl.get(dto.getDestinoIdentificador());
        serviceCentroEstoqueImpl.checkAndThrownNotExists(centroEstoqueDestino, MessagesBaseMentor.getMsg("M.ERP.0818.002", dto.getDestinoIdentificador()));

        Empresa empresa = serviceEmpresaImpl.getOrThrow(capsEmpresa.get());

        // A missing transfer date fails with code E.ERP.818.003 as a runtime exception, not the
        // declared ExceptionObjNotFound.
        if (isNull(dto.getDataTransferencia())){
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.818.003"));
        }

        // The component works on the entity form of the DTO and returns a transfer, which is
        // converted back to a fresh DTO for the caller.
        TransferenciaCentroEstoque transferenciaCentroEstoque = sCompTransferenciaCentroEstoqueImpl.getItemTransfCentroEstoqueByCodigoBarras(codBarras, empresa, buildToEntity(dto));
        return buildToDTOGeneric(transferenciaCentroEstoque, DTOTransferenciaCentroEstoque.class);
    }

    /**
     * Mutates the given DTO and returns the same instance; each grade row's estoque is
     * overwritten, with product taken from the item, color grid, lot and origin center from the
     * grade row, and date and company from the header.
     */
    public DTOTransferenciaCentroEstoque buscarSaldoEstoque(DTOTransferenciaCentroEstoque input) {
        input.getItemTransfCentroEstoque().forEach(
                item -> item.getGradeItemTransCentroEst().forEach(
                        grade -> grade.setEstoque(
                                getSaldo(
                                        item.getProdutoIdentificador(),
                                        grade.getGradeCorIdentificador(),
                                        input.getDataTransferencia(),
                                        input.getEmpresaIdentificador(),
                                        grade.getLoteFabricacaoIdentificador(),
                                        grade.getOrigemIdentificador()
                                )
                        )
                )
        );
        return input;
    }

    /**
     * Returns 0.0 both when no lot is given and when no balance is found, so callers cannot tell
     * these cases apart.
     */
    private Double getSaldo(Long produto, Long gradeCor, Date dataMovimentacao, Long empresa, Long loteFabricacao, Long centroEstoqueOrigem) {
        // Without a lot no lot-level balance can be asked for, so no lookup is made.
        if(isNull(loteFabricacao)) return 0.0;

        // The origin center is loaded only to choose between own and third-party stock; if it is
        // not found, own stock is assumed.
        CentroEstoque centroEstoque = serviceCentroEstoqueImpl.get(centroEstoqueOrigem);
        // Asks for the lot-level balance, counting all quantity types, loading quantity only and
        // ignoring center availability.
        SaldoEstoqueGeral saldoEstoqueGeral = serviceSaldoEstoqueImpl.findSaldoGradeCentroEstoqueLote(produto
                , gradeCor
                , dataMovimentacao
                , empresa
                , loteFabricacao
                , centroEstoqueOrigem
                , EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO
                , EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO
                , EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD
                , EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS
                , isNotNull(centroEstoque) ? EnumConstCentroEstTipoPropTerc.get(centroEstoque.getTipoEstProprioTerceiros()) : EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO
                , null
        );
        // Only the quantity is used, converted to double, e.g. a balance of 12 becomes 12.0.
        return isNotNull(saldoEstoqueGeral) ?
                saldoEstoqueGeral.getQuantidade().doubleValue() :
                0.0;
    }

    /**
     * Builds the transfer from the DTO and lets the helper decide using the company's stock
     * options and the user; a refusal is thrown as ExceptionRuntimeBase with code E.ERP.818.008.
     */
    public void verificarPermissaoUsuario(CapsEmpresa capsEmpresa, CapsUsuario capsUsuario, DTOTransferenciaCentroEstoque dto) throws ExceptionNaoPermitido {
        TransferenciaCentroEstoque vo = buildToEntity(dto);
        // Company and user are fetched with get rather than getOrThrow, so no not-found error is
        // raised here.
        Empresa empresa = serviceEmpresaImpl.get(capsEmpresa.get());
        Usuario usuario = serviceUsuarioImpl.get(capsUsuario.get());
        OpcoesEstoque opcoesEstoque = serviceOpcoesEstoqueImpl.get(empresa);

        final Boolean allowed = helperTransferenciaCentroEstoque.build(vo).verificaPermissaoUsuario(opcoesEstoque, usuario);
        if (!allowed){
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.818.008"));
        }
    }
}
