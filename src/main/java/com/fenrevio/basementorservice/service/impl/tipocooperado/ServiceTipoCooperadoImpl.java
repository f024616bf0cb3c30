/*
 * Spring service bean for TipoCooperado entities with Long keys, with no behaviour beyond the
 * inherited generic service operations.
 */
package com.fenrevio.basementorservice.service.impl.tipocooperado;

import com.fenrevio.basementor.model.vo.TipoCooperado;
import com.fenrevio.basementorservice.dao.impl.DaoTipoCooperadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoCooperadoImpl extends ServiceGenericEntityImpl<TipoCooperado, Long, DaoTipoCooperadoImpl> {

    @Autowired
    public ServiceTipoCooperadoImpl(DaoTipoCooperadoImpl daoTipoCooperado) {
        // The injected DAO goes to the base class, which inherited methods reach through getDao().
        super(daoTipoCooperado);
    }
}
