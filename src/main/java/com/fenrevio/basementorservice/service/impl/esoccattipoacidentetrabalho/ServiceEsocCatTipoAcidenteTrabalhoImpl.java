/*
 * Spring service for EsocCatTipoAcidenteTrabalho records keyed by Long, built on the generic
 * entity service base with its DAO injected.
 */
package com.fenrevio.basementorservice.service.impl.esoccattipoacidentetrabalho;

import com.fenrevio.basementor.model.vo.EsocCatTipoAcidenteTrabalho;
import com.fenrevio.basementorservice.dao.impl.DaoEsocCatTipoAcidenteTrabalhoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocCatTipoAcidenteTrabalhoImpl
        extends ServiceGenericEntityImpl<EsocCatTipoAcidenteTrabalho, Long, DaoEsocCatTipoAcidenteTrabalhoImpl> {

    @Autowired
    public ServiceEsocCatTipoAcidenteTrabalhoImpl(DaoEsocCatTipoAcidenteTrabalhoImpl dao) {
        // All behavior comes from ServiceGenericEntityImpl; this class only passes the DAO to it.
        super(dao);
    }

}
