/*
 * Moves collaborators from one cost center to another. Before a transfer is saved, each item's
 * collaborator gets the destination cost center and each item is linked back to the transfer.
 * Before it is deleted, each collaborator gets the origin back and is saved through the
 * collaborator service. buscarColaboradoresCentroCusto builds an unsaved preview: it checks the
 * period, loads origin, destination and company, lists that company's collaborators in the origin,
 * and wraps each one in an item carrying a cost-center history record, returning DTOs.
 */
package com.fenrevio.basementorservice.service.impl.transferenciacolaboradorcentrocusto;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorCentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemTransferenciaColaboradorCentroCusto;
import com.fenrevio.basementor.model.vo.TransferenciaColaboradorCentroCusto;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoTransferenciaColaboradorCentroCustoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.itemtransferenciacolaboradorcentrocusto.web.DTOItemTransferenciaColaboradorCentroCusto;
import com.fenrevio.touchvomodel.vo.transferenciacolaboradorcentrocusto.web.DTOTransferenciaColaboradorCentroCusto;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTransferenciaColaboradorCentroCustoImpl extends ServiceGenericEntityImpl<TransferenciaColaboradorCentroCusto, Long, DaoTransferenciaColaboradorCentroCustoImpl> {

    @Autowired
    ServiceColaboradorImpl serviceColaboradorImpl;
    @Autowired
    ServiceCentroCustoImpl serviceCentroCustoImpl;
    @Autowired
    ServiceEmpresaImpl serviceEmpresaImpl;

    @Autowired
    public ServiceTransferenciaColaboradorCentroCustoImpl(DaoTransferenciaColaboradorCentroCustoImpl dao) {
        super(dao);
    }

    @Override
    public TransferenciaColaboradorCentroCusto beforeSaveEntity(TransferenciaColaboradorCentroCusto vo) {
        // Only changes the collaborators in memory, unlike beforeDeleteEntity, which saves each
        // one explicitly. It also sets each item's back-reference to this transfer.
        vo.getItemColaboradorCentroCusto()
                .forEach(i -> {
                    i.getColaborador().setCentroCusto(vo.getDestino());
                    i.setTransferenciaColaboradorCentroCusto(vo);
                });
        return vo;
    }

    @Override
    public TransferenciaColaboradorCentroCusto beforeDeleteEntity(TransferenciaColaboradorCentroCusto vo) {
        // Restores the origin cost center and saves each collaborator one at a time, so the
        // reversal is written independently of what happens to the transfer itself.
        vo.getItemColaboradorCentroCusto()
                .forEach(i -> {
                    i.getColaborador().setCentroCusto(vo.getOrigem());
                    serviceColaboradorImpl.saveOrUpdate(i.getColaborador());
                });
        return vo;
    }

    public List<DTOItemTransferenciaColaboradorCentroCusto> buscarColaboradoresCentroCusto(DTOTransferenciaColaboradorCentroCusto input) throws ExceptionObjNotFound {
        // A missing period is rejected before any lookup is made.
        if (isNull(input.getPeriodo())) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1448.001"));
        // Each getOrThrow lookup can end the call with a not-found error if its identifier does
        // not resolve.
        CentroCusto centroCustoOrigem = serviceCentroCustoImpl.getOrThrow(input.getOrigemIdentificador());
        CentroCusto centroCustoDestino = serviceCentroCustoImpl.getOrThrow(input.getDestinoIdentificador());
        Empresa empresa = serviceEmpresaImpl.getOrThrow(input.getEmpresaIdentificador());
        List<Colaborador> listColaborador = serviceColaboradorImpl.findColaboradorByCentroCustoAndEmpresa(empresa.getIdentificador(), centroCustoOrigem.getIdentificador());
        // An empty origin cost center is an error, not an empty result.
        if (!isWithData(listColaborador)) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1448.002"));
        List<ItemTransferenciaColaboradorCentroCusto> itemTransferenciaColaboradorCentroCusto = listColaborador
                .stream().map(i -> {
                    ItemTransferenciaColaboradorCentroCusto item = new ItemTransferenciaColaboradorCentroCusto(i);
                    // The period is moved to the first day of its month, so any date in March
                    // becomes March 1. It is recomputed for each collaborator but yields the same
                    // value.
                    item.setColaboradorCentroCusto(getColaboradorCentroCusto(i, ToolDate.getDateFirstMonthDay(input.getPeriodo()), centroCustoOrigem, centroCustoDestino));
                    return item;
                }).collect(Collectors.toList());
        // Only converts to DTOs; nothing is persisted by this method.
        return buildToDTOGeneric(itemTransferenciaColaboradorCentroCusto, DTOItemTransferenciaColaboradorCentroCusto.class);
    }

    /**
     * Builds an unsaved history record dated now, for the normalized period. The origin is kept as
     * the previous center, the destination becomes the new one, and a fixed message is used as the
     * observation.
     */
    private ColaboradorCentroCusto getColaboradorCentroCusto(Colaborador colaborador, Date periodo, CentroCusto centroCustoOrigem, CentroCusto centroCustoDestino) {
        ColaboradorCentroCusto colaboradorCentroCusto = new ColaboradorCentroCusto();
        colaboradorCentroCusto.setColaborador(colaborador);
        colaboradorCentroCusto.setDataCadastro(new Date());
        colaboradorCentroCusto.setObservacao(getMessage("M.ERP.1448.001"));
        colaboradorCentroCusto.setPeriodo(periodo);
        colaboradorCentroCusto.setCentroCustoOrigem(centroCustoOrigem);
        colaboradorCentroCusto.setCentroCusto(centroCustoDestino);
        return colaboradorCentroCusto;
    }

}
