/*
 * Service for TipoAtoConcessorio records, keyed by Long, whose operations are all inherited from
 * ServiceGenericEntityImpl over DaoTipoAtoConcessorioImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoatoconcessorio;

import com.fenrevio.basementor.model.vo.TipoAtoConcessorio;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAtoConcessorioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAtoConcessorioImpl extends ServiceGenericEntityImpl<TipoAtoConcessorio, Long, DaoTipoAtoConcessorioImpl> {

    @Autowired
    public ServiceTipoAtoConcessorioImpl(DaoTipoAtoConcessorioImpl dao) {
        // Passes the injected DAO to the base; nothing is overridden.
        super(dao);
    }

}
