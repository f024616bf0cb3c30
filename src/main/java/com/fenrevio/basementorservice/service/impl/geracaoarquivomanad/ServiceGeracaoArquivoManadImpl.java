/*
 * Spring service bean for GeracaoArquivoManad entities with Long ids. It declares nothing beyond
 * the constructor and relies entirely on ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.geracaoarquivomanad;

import com.fenrevio.basementor.model.vo.GeracaoArquivoManad;
import com.fenrevio.basementorservice.dao.impl.DaoGeracaoArquivoManadImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGeracaoArquivoManadImpl extends ServiceGenericEntityImpl<GeracaoArquivoManad, Long, DaoGeracaoArquivoManadImpl> {

    @Autowired
    public ServiceGeracaoArquivoManadImpl(DaoGeracaoArquivoManadImpl dao) {
        // The DAO passed here is the one the inherited operations use.
        super(dao);
    }

}
