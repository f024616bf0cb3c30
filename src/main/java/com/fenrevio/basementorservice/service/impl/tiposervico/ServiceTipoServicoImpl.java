/*
 * Spring service for TipoServico whose behaviour is entirely inherited from
 * ServiceGenericEntityImpl, keyed by Long and delegating persistence to the DaoTipoServicoImpl
 * given to the superclass constructor.
 */
package com.fenrevio.basementorservice.service.impl.tiposervico;

import com.fenrevio.basementor.model.vo.TipoServico;
import com.fenrevio.basementorservice.dao.impl.DaoTipoServicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoServicoImpl extends ServiceGenericEntityImpl<TipoServico, Long, DaoTipoServicoImpl> {

    @Autowired
    public ServiceTipoServicoImpl(DaoTipoServicoImpl dao) {
        super(dao);
    }
}
