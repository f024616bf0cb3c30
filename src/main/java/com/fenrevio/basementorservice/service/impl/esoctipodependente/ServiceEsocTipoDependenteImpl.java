/*
 * Spring service for EsocTipoDependente entities keyed by Long, handing its storage work to the
 * generic base service through the DaoEsocTipoDependente it is built with.
 */
package com.fenrevio.basementorservice.service.impl.esoctipodependente;

import com.fenrevio.basementor.model.vo.EsocTipoDependente;
import com.fenrevio.basementorservice.dao.interfaces.DaoEsocTipoDependente;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEsocTipoDependente;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocTipoDependenteImpl extends ServiceGenericEntityImpl<EsocTipoDependente, Long, DaoEsocTipoDependente> implements ServiceEsocTipoDependente {

    /**
     * Spring injects the DAO through this constructor, and it goes straight to the base class.
     */
    @Autowired
    public ServiceEsocTipoDependenteImpl(DaoEsocTipoDependente genericDao) {
        super(genericDao);
    }

    /**
     * Returns whatever the base class gives back for its DAO, typed as DaoEsocTipoDependente.
     */
    @Override
    public DaoEsocTipoDependente getGenericDao() {
        return super.getGenericDao();
    }
}
