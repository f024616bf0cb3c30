/*
 * Spring service for TotemContAcesso entities with Long ids that adds a lookup by a String code.
 * That lookup goes to DaoTotemImpl through the inherited getGenericDao().
 */
package com.fenrevio.basementorservice.service.impl.totem;

import com.fenrevio.basementor.model.vo.TotemContAcesso;
import com.fenrevio.basementorservice.dao.impl.DaoTotemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTotem;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTotemImpl extends ServiceGenericEntityImpl<TotemContAcesso, Long, DaoTotemImpl> implements ServiceTotem {

    @Autowired
    public ServiceTotemImpl(DaoTotemImpl genericDao) {
        super(genericDao);
    }

    /**
     * Maps to the DAO method spelled findbyCodigoTotem and returns its result unchanged.
     */
    @Override
    public TotemContAcesso findByCodigoTotem(String codigoTotem) {
        return getGenericDao().findbyCodigoTotem(codigoTotem);
    }

}
