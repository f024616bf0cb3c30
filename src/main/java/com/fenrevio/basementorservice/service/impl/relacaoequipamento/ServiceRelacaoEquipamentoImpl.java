/*
 * Spring service for RelacaoEquipamento entities that inherits the generic entity operations. It
 * adds one query, which asks the DAO whether an equipment is a subcomponent.
 */
package com.fenrevio.basementorservice.service.impl.relacaoequipamento;

import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.RelacaoEquipamento;
import com.fenrevio.basementorservice.dao.impl.DaoRelacaoEquipamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRelacaoEquipamentoImpl extends ServiceGenericEntityImpl<RelacaoEquipamento, Long, DaoRelacaoEquipamentoImpl> {

    @Autowired
    public ServiceRelacaoEquipamentoImpl(DaoRelacaoEquipamentoImpl dao) {
        super(dao);
    }

    /**
     * The DAO's answer is returned without any processing, so the DAO's handling of a null
     * equipment applies unchanged.
     */
    public Boolean isSubcomponente(final Equipamento equipamento) {
        return getGenericDao().isSubcomponente(equipamento);
    }
}
