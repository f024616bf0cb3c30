/*
 * Generic entity service for PropCertificadoConexao records keyed by Long. It adds nothing to
 * ServiceGenericEntityImpl beyond binding the entity type and the DAO passed in at construction.
 */
package com.fenrevio.basementorservice.service.impl.configuracaocertificado;

import com.fenrevio.basementor.model.vo.PropCertificadoConexao;
import com.fenrevio.basementorservice.dao.impl.DaoPropCertificadoConexaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServicePropCertificadoConexaoImpl extends ServiceGenericEntityImpl
        <PropCertificadoConexao, Long, DaoPropCertificadoConexaoImpl> {

    public ServicePropCertificadoConexaoImpl(DaoPropCertificadoConexaoImpl repository) {
        super(repository);
    }
}
