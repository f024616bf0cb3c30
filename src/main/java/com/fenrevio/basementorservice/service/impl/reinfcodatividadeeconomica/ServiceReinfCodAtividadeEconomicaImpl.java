/*
 * Spring service for ReinfCodAtividadeEconomica that, on top of the generic entity operations,
 * links each NCM child to its parent in the beforeSaveEntity hook.
 */
package com.fenrevio.basementorservice.service.impl.reinfcodatividadeeconomica;

import com.fenrevio.basementor.model.vo.ReinfCodAtividadeEconomica;
import com.fenrevio.basementorservice.dao.impl.DaoReinfCodAtividadeEconomicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfCodAtividadeEconomicaImpl extends ServiceGenericEntityImpl<ReinfCodAtividadeEconomica, Long, DaoReinfCodAtividadeEconomicaImpl> {

    @Autowired
    public ServiceReinfCodAtividadeEconomicaImpl(DaoReinfCodAtividadeEconomicaImpl dao) {
        super(dao);
    }

    /**
     * Sets each NCM entry's owner to vo so the child side of the relationship points at the parent
     * being saved; an empty list leaves vo unchanged.
     */
    @Override
    public ReinfCodAtividadeEconomica beforeSaveEntity(ReinfCodAtividadeEconomica vo) {
        vo.getNcm().forEach((i) -> {
            i.setReinfCodAtividadeEconomica(vo);
        });
        return vo;
    }

}
