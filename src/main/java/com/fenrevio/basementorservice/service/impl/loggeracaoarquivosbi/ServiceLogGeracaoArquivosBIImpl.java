/*
 * Service for LogGeracaoArquivosBI entities with no methods of its own; the constructor passes the
 * injected DAO to ServiceGenericEntityImpl, which supplies all operations keyed by a Long id.
 */
package com.fenrevio.basementorservice.service.impl.loggeracaoarquivosbi;

import com.fenrevio.basementor.model.vo.LogGeracaoArquivosBI;
import com.fenrevio.basementorservice.dao.impl.DaoLogGeracaoArquivosBIImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogGeracaoArquivosBIImpl extends ServiceGenericEntityImpl<LogGeracaoArquivosBI, Long, DaoLogGeracaoArquivosBIImpl> {

    @Autowired
    public ServiceLogGeracaoArquivosBIImpl(DaoLogGeracaoArquivosBIImpl genericDao) {
        super(genericDao);
    }
}
