/*
 * Handles equipment maintenance records through the generic entity service. It overrides
 * beforeSave to prepare the record's child service items.
 */
package com.fenrevio.basementorservice.service.impl.manutencaoequipamento;

import com.fenrevio.basementor.model.vo.ManutencaoEquipamento;
import com.fenrevio.basementorservice.dao.impl.DaoManutencaoEquipamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceManutencaoEquipamentoImpl extends ServiceGenericEntityImpl<ManutencaoEquipamento, Long, DaoManutencaoEquipamentoImpl> {
    @Autowired
    public ServiceManutencaoEquipamentoImpl(DaoManutencaoEquipamentoImpl dao) {
        super(dao);
    }

    /**
     * Changes and returns the same vo instance. A null service list is skipped, and an empty one
     * changes nothing.
     */
    @Override
    public ManutencaoEquipamento beforeSave(ManutencaoEquipamento vo) {

        // links each service item back to its parent maintenance record
        if(vo.getServico() != null)
        {
            vo.getServico().forEach( it -> it.setManutencaoEquipamento(vo));
        }

        return vo;
    }
}
