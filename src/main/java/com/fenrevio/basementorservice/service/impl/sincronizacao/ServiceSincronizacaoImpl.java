/*
 * Spring service bean for Sincronizacao entities keyed by Long; it adds no behaviour of its own,
 * and every operation comes from the generic entity service, which receives the injected DAO
 * through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.sincronizacao;

import com.fenrevio.basementor.model.vo.Sincronizacao;
import com.fenrevio.basementorservice.dao.impl.DaoSincronizacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSincronizacaoImpl extends ServiceGenericEntityImpl<Sincronizacao, Long, DaoSincronizacaoImpl> {

    @Autowired
    public ServiceSincronizacaoImpl(DaoSincronizacaoImpl genericDao) {
        super(genericDao);
    }

}
