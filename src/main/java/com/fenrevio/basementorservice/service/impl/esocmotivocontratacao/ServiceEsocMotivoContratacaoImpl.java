/*
 * Serves EsocMotivoContratacao records keyed by Long, relying only on the operations inherited
 * from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.esocmotivocontratacao;

import com.fenrevio.basementor.model.vo.EsocMotivoContratacao;
import com.fenrevio.basementorservice.dao.impl.DaoEsocMotivoContratacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocMotivoContratacaoImpl extends ServiceGenericEntityImpl<EsocMotivoContratacao, Long, DaoEsocMotivoContratacaoImpl> {

    /**
     * The injected DAO passed to super backs every inherited operation.
     */
    @Autowired
    public ServiceEsocMotivoContratacaoImpl(DaoEsocMotivoContratacaoImpl dao) {
        super(dao);
    }
}
