/*
 * Spring service for LocalizacaoAtivo entities that only wires its DAO into the generic entity
 * service. Every operation it offers is inherited.
 */
package com.fenrevio.basementorservice.service.impl.localizacaoativo;

import com.fenrevio.basementor.model.vo.LocalizacaoAtivo;
import com.fenrevio.basementorservice.dao.impl.DaoLocalizacaoAtivoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLocalizacaoAtivoImpl extends ServiceGenericEntityImpl<LocalizacaoAtivo, Long, DaoLocalizacaoAtivoImpl> {

    /**
     * The DAO is passed on to super, and the inherited methods use it from there.
     */
    @Autowired
    public ServiceLocalizacaoAtivoImpl(DaoLocalizacaoAtivoImpl dao) {
        super(dao);
    }
}
