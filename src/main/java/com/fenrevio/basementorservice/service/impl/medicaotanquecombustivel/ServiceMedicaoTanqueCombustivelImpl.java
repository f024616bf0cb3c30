/*
 * Spring service for MedicaoTanqueCombustivel records over DaoMedicaoTanqueCombustivelImpl,
 * inheriting generic entity operations and overriding the beforeSaveEntity hook to fill in a
 * registration date.
 */
package com.fenrevio.basementorservice.service.impl.medicaotanquecombustivel;

import com.fenrevio.basementor.model.vo.MedicaoTanqueCombustivel;
import com.fenrevio.basementorservice.dao.impl.DaoMedicaoTanqueCombustivelImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMedicaoTanqueCombustivelImpl extends ServiceGenericEntityImpl<MedicaoTanqueCombustivel, Long, DaoMedicaoTanqueCombustivelImpl> {

    @Autowired
    public ServiceMedicaoTanqueCombustivelImpl(DaoMedicaoTanqueCombustivelImpl genericDao) {
        super(genericDao);
    }

    @Override
    public MedicaoTanqueCombustivel beforeSaveEntity(MedicaoTanqueCombustivel entity) {
        // The date is filled only when it is missing, so an entity that already has dataCadastro
        // keeps it. One without it gets the current time at the moment this hook runs.
        if (entity.getDataCadastro() == null) {
            entity.setDataCadastro(new Date());
        }
        return entity;
    }
}
