/*
 * Serves the stock-transfer preview requests. Each public method converts an epoch-millisecond
 * date and loads the company, product and both stock centers by id. It then asks
 * SCompItemTransfCentroEstoqueImpl to assemble the transfer data and converts the result with the
 * inherited buildToDTOGeneric. getItemTransfCentroEstoque returns the whole item with its grade
 * entries, while pesquisarGrade returns only the grade entries.
 */
package com.fenrevio.basementorservice.service.impl.itemtransfcentroestoque;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoItemTransfCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.touchvomodel.vo.gradeitemtransfcentroestoque.web.DTOGradeItemTransfCentroEstoque;
import com.fenrevio.touchvomodel.vo.itemtransfcentroestoque.web.DTOItemTransfCentroEstoque;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemTransfCentroEstoqueImpl extends ServiceGenericEntityImpl<ItemTransfCentroEstoque, Long, DaoItemTransfCentroEstoqueImpl> {

    /**
     * These fields are package-private and non-final; the constructor sets all four once.
     */
    ServiceEmpresaImpl serviceEmpresaImpl;
    ServiceProdutoImpl serviceProdutoImpl;
    ServiceCentroEstoqueImpl serviceCentroEstoqueImpl;
    SCompItemTransfCentroEstoqueImpl sCompItemTransfCentroEstoqueImpl;

    @Autowired
    public ServiceItemTransfCentroEstoqueImpl(
            DaoItemTransfCentroEstoqueImpl dao,
            ServiceEmpresaImpl serviceEmpresaImpl,
            ServiceProdutoImpl serviceProdutoImpl,
            ServiceCentroEstoqueImpl serviceCentroEstoqueImpl,
            SCompItemTransfCentroEstoqueImpl sCompItemTransfCentroEstoqueImpl) {
        super(dao);
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.serviceProdutoImpl = serviceProdutoImpl;
        this.serviceCentroEstoqueImpl = serviceCentroEstoqueImpl;
        this.sCompItemTransfCentroEstoqueImpl = sCompItemTransfCentroEstoqueImpl;
    }

    /**
     * The lookups run in the order company, product, origin, destination, so the first missing
     * record ends the call before any lot search starts.
     */
    public DTOItemTransfCentroEstoque getItemTransfCentroEstoque(Long dtTransferencia, Long idProduto, Long idCentroEstoqueOrigem, Long idCentroEstoqueDestino, CapsEmpresa capsEmpresa) throws ExceptionObjNotFound {
        // The date arrives as epoch milliseconds, for example 1000 becomes one second past the
        // epoch. A null value stays null here and is replaced by the current time at the component
        // call, so the component's own null default is never reached from this path.
        Date dataTransferencia = dtTransferencia != null ? new Date(dtTransferencia) : null;
        Empresa empresa = serviceEmpresaImpl.getOrThrow(capsEmpresa.get());
        Produto produto = serviceProdutoImpl.getOrThrow(idProduto);
        CentroEstoque centroEstoqueOrigem = serviceCentroEstoqueImpl.getOrThrow(idCentroEstoqueOrigem);
        CentroEstoque centroEstoqueDestino = serviceCentroEstoqueImpl.getOrThrow(idCentroEstoqueDestino);

        // Besides the declared ExceptionObjNotFound, a grade with no available lot surfaces as the
        // component's unchecked ExceptionObjectNotFound.
        ItemTransfCentroEstoque itemTransfCentroEstoque =
                sCompItemTransfCentroEstoqueImpl.showItemTransfCentroEstoque(isNotNull(dataTransferencia) ? dataTransferencia : new Date(),
                        produto,
                        centroEstoqueOrigem,
                        centroEstoqueDestino,
                        empresa);
        return buildToDTOGeneric(itemTransfCentroEstoque, DTOItemTransfCentroEstoque.class);
    }

    /**
     * Resolves its inputs the same way as getItemTransfCentroEstoque but returns only the grade
     * entries, without a parent item: one entry for the principal grade, or one per grade when
     * there is none.
     */
    public List<DTOGradeItemTransfCentroEstoque> pesquisarGrade(Long dtTransferencia, Long idProduto, Long idCentroEstoqueOrigem, Long idCentroEstoqueDestino, CapsEmpresa capsEmpresa) throws ExceptionObjNotFound {
        Date dataTransferencia = dtTransferencia != null ? new Date(dtTransferencia) : null;
        Empresa empresa = serviceEmpresaImpl.getOrThrow(capsEmpresa.get());
        Produto produto = serviceProdutoImpl.getOrThrow(idProduto);
        CentroEstoque centroEstoqueOrigem = serviceCentroEstoqueImpl.getOrThrow(idCentroEstoqueOrigem);
        CentroEstoque centroEstoqueDestino = serviceCentroEstoqueImpl.getOrThrow(idCentroEstoqueDestino);

        List<GradeItemTransfCentroEstoque> gradeItemTransfCentroEstoque =
                sCompItemTransfCentroEstoqueImpl.getGradeItemTransfCentroEstoque(
                        produto,
                        isNotNull(dataTransferencia) ? dataTransferencia : new Date(),
                        centroEstoqueOrigem,
                        centroEstoqueDestino,
                        empresa);

        return buildToDTOGeneric(gradeItemTransfCentroEstoque, DTOGradeItemTransfCentroEstoque.class);
    }

}
