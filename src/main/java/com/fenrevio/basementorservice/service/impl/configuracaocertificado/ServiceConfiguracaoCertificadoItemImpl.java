/*
 * Generic entity service for ConfiguracaoCertificadoItem records keyed by Long. Each operation is
 * inherited from ServiceGenericEntityImpl and reaches storage through the DAO given to the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.configuracaocertificado;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificadoItem;
import com.fenrevio.basementorservice.dao.impl.DaoConfiguracaoCertificadoItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceConfiguracaoCertificadoItemImpl extends ServiceGenericEntityImpl
        <ConfiguracaoCertificadoItem, Long, DaoConfiguracaoCertificadoItemImpl> {

    public ServiceConfiguracaoCertificadoItemImpl(DaoConfiguracaoCertificadoItemImpl repository) {
        super(repository);
    }
}
