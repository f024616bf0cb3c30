/*
 * Spring service for FinalidadeArquivoManad entities with Long ids. All its behaviour comes from
 * the generic entity service base class, bound to this entity's DAO.
 */
package com.fenrevio.basementorservice.service.impl.finalidadearquivomanad;

import com.fenrevio.basementor.model.vo.FinalidadeArquivoManad;
import com.fenrevio.basementorservice.dao.impl.DaoFinalidadeArquivoManadImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFinalidadeArquivoManadImpl extends ServiceGenericEntityImpl<FinalidadeArquivoManad, Long, DaoFinalidadeArquivoManadImpl> {

    /**
     * The DAO is injected through the constructor and handed straight to the base class.
     */
    @Autowired
    public ServiceFinalidadeArquivoManadImpl(DaoFinalidadeArquivoManadImpl dao) {
        super(dao);
    }
}
