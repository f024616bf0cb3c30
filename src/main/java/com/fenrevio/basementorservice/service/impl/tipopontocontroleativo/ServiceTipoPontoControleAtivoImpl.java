/*
 * Service for TipoPontoControleAtivo entities over the generic entity service, with two DAO
 * lookups by equipment. One returns the single record for a given TipoPontoControle and equipment,
 * and the other returns every record for an equipment.
 */
package com.fenrevio.basementorservice.service.impl.tipopontocontroleativo;

import com.fenrevio.basementor.model.vo.TipoPontoControleAtivo;
import com.fenrevio.basementorservice.dao.impl.DaoTipoPontoControleAtivoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoPontoControleAtivoImpl extends ServiceGenericEntityImpl<TipoPontoControleAtivo, Long, DaoTipoPontoControleAtivoImpl> {

    @Autowired
    public ServiceTipoPontoControleAtivoImpl(DaoTipoPontoControleAtivoImpl dao) {
        super(dao);
    }

    /**
     * Passes both ids unchanged to the DAO, and this overload yields one entity.
     */
    public TipoPontoControleAtivo getTipoPontoControleAtivo(Long idTipoPontoControle, Long idEquipamento) {
        return getDao().getTipoPontoControleAtivo(idTipoPontoControle, idEquipamento);
    }

    /**
     * Overload that takes only the equipment id and yields a list instead of one entity.
     */
    public List<TipoPontoControleAtivo> getTipoPontoControleAtivo(Long idEquipamento) {
        return getDao().getTipoPontoControleAtivo(idEquipamento);
    }
}
