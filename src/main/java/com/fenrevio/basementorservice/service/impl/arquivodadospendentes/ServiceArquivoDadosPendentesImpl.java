/*
 * Generic CRUD service for ArquivoDadosPendentes that adds no behaviour of its own, so its
 * operations come from ServiceGenericEntityImpl working through the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.arquivodadospendentes;

import com.fenrevio.basementor.model.vo.ArquivoDadosPendentes;
import com.fenrevio.basementorservice.dao.impl.DaoArquivoDadosPendentesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceArquivoDadosPendentesImpl extends ServiceGenericEntityImpl<ArquivoDadosPendentes, Long, DaoArquivoDadosPendentesImpl> {

    public ServiceArquivoDadosPendentesImpl(DaoArquivoDadosPendentesImpl dao) {
        super(dao);
    }

}
