/*
 * Spring service for TipoEquipamento. It inherits the generic entity operations and adds one query
 * for active equipment types, which passes straight through to the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.tipoequipamento;

import com.fenrevio.basementor.model.vo.TipoEquipamento;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEquipamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEquipamentoImpl extends ServiceGenericEntityImpl<TipoEquipamento, Long, DaoTipoEquipamentoImpl> {

    @Autowired
    public ServiceTipoEquipamentoImpl(DaoTipoEquipamentoImpl dao) {
        super(dao);
    }

    /**
     * Forwards to the DAO's getTipoEquipamentosAtivos, so the DAO alone decides which records
     * count as active.
     */
    public List<TipoEquipamento> getTipoEquipamentoAtivos() {
        return getDao().getTipoEquipamentosAtivos();
    }

}
