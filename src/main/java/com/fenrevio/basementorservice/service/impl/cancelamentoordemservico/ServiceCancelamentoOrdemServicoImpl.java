/*
 * Spring service for CancelamentoOrdemServico records. Its only custom logic is the
 * beforeSaveEntity override: it marks the linked OrdemServico as cancelled, detaches its Coleta,
 * saves the order through ServiceOrdemServicoImpl and then deletes that Coleta through
 * ServiceColetaImpl. Both services are injected by the constructor along with the DAO.
 */
package com.fenrevio.basementorservice.service.impl.cancelamentoordemservico;

import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.CancelamentoOrdemServico;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementorservice.dao.impl.DaoCancelamentoOrdemServicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.coleta.ServiceColetaImpl;
import com.fenrevio.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCancelamentoOrdemServicoImpl extends ServiceGenericEntityImpl<CancelamentoOrdemServico, Long, DaoCancelamentoOrdemServicoImpl> {

    ServiceOrdemServicoImpl serviceOrdemServico;
    ServiceColetaImpl serviceColetaImpl;

    @Autowired
    public ServiceCancelamentoOrdemServicoImpl(DaoCancelamentoOrdemServicoImpl dao,
                                               ServiceOrdemServicoImpl serviceOrdemServico, ServiceColetaImpl serviceColetaImpl) {
        super(dao);
        this.serviceOrdemServico = serviceOrdemServico;
        this.serviceColetaImpl = serviceColetaImpl;
    }

    @Override
    public CancelamentoOrdemServico beforeSaveEntity(CancelamentoOrdemServico entity) {
        // The entity must carry an OrdemServico, since each step here dereferences it without a
        // null check.
        entity.getOrdemServico().setStatus(EnumConstStatusOrdemServico.CANCELADO.getValue());
        // The Coleta is captured before it is cleared, so the order saved on the next lines no
        // longer points at the Coleta deleted afterwards.
        Coleta coleta = entity.getOrdemServico().getColeta();
        entity.getOrdemServico().setColeta(null);
        serviceOrdemServico.saveOrUpdate(entity.getOrdemServico());
        serviceColetaImpl.delete(coleta);
        return entity;
    }
}
