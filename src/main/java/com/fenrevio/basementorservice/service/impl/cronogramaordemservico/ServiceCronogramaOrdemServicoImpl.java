/*
 * Spring service for CronogramaOrdemServico entities with Long keys. Besides the inherited generic
 * operations, it adds one status update that it hands to DaoCronogramaOrdemServicoImpl.
 */
package com.fenrevio.basementorservice.service.impl.cronogramaordemservico;

import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.CronogramaOrdemServico;
import com.fenrevio.basementorservice.dao.impl.DaoCronogramaOrdemServicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceCronogramaOrdemServicoImpl extends ServiceGenericEntityImpl<CronogramaOrdemServico, Long, DaoCronogramaOrdemServicoImpl> {

    public ServiceCronogramaOrdemServicoImpl(DaoCronogramaOrdemServicoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes the new status and the schedule entry to the DAO's atualizarStatus unchanged, and
     * adds no checks of its own, so null handling is left to the DAO.
     */
    public void atualizarStatus(EnumConstStatusOrdemServico sta, CronogramaOrdemServico cronogramaOrdemServico) {
        getDao().atualizarStatus(sta, cronogramaOrdemServico);
    }

}
