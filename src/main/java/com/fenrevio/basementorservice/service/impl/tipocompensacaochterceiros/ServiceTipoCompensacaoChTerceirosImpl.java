/*
 * Spring service for TipoCompensacaoChTerceiros entities with no behaviour of its own; every
 * operation comes from ServiceGenericEntityImpl, typed with a Long key and
 * DaoTipoCompensacaoChTerceirosImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipocompensacaochterceiros;

import com.fenrevio.basementor.model.vo.TipoCompensacaoChTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoTipoCompensacaoChTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoCompensacaoChTerceirosImpl extends ServiceGenericEntityImpl<TipoCompensacaoChTerceiros, Long, DaoTipoCompensacaoChTerceirosImpl> {

    /**
     * Spring supplies the DAO bean here, and super hands it to the base class.
     */
    @Autowired
    public ServiceTipoCompensacaoChTerceirosImpl(DaoTipoCompensacaoChTerceirosImpl dao) {
        super(dao);
    }
}
