/*
 * Service for TipoAdvertencia records that keeps the generic base behavior and, before saving,
 * makes each child item refer back to its parent warning type.
 */
package com.fenrevio.basementorservice.service.impl.tipoadvertencia;

import com.fenrevio.basementor.model.vo.TipoAdvertencia;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAdvertenciaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAdvertenciaImpl extends ServiceGenericEntityImpl<TipoAdvertencia, Long, DaoTipoAdvertenciaImpl> {

    @Autowired
    public ServiceTipoAdvertenciaImpl(DaoTipoAdvertenciaImpl dao) {
        super(dao);
    }


    @Override
    public TipoAdvertencia beforeSave(TipoAdvertencia vo) {

        // A null item collection is skipped, so a record without items saves as is.
        if (vo.getItemTipoAdvertencia() != null) {
            // Each child gets vo as its TipoAdvertencia; the same vo instance is then returned.
            vo.getItemTipoAdvertencia().forEach(it -> it.setTipoAdvertencia(vo));
        }

        return vo;
    }
}
