/*
 * Service for TipoParentesco entities. The constructor hands DaoTipoParentescoImpl to the generic
 * entity service, which supplies all the operations.
 */
package com.fenrevio.basementorservice.service.impl.tipoparentesco;

import com.fenrevio.basementor.model.vo.TipoParentesco;
import com.fenrevio.basementorservice.dao.impl.DaoTipoParentescoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoParentescoImpl extends ServiceGenericEntityImpl<TipoParentesco, Long, DaoTipoParentescoImpl> {

    @Autowired
    public ServiceTipoParentescoImpl(DaoTipoParentescoImpl dao) {
        super(dao);
    }
}
