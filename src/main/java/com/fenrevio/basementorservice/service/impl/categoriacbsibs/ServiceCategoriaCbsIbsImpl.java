/*
 * Spring service for CategoriaCbsIbs entities with Long ids. It inherits generic operations from
 * ServiceGenericEntityImpl and adds one lookup that finds a category by its
 * EnumConstCategoriaCbsIbs type.
 */
package com.fenrevio.basementorservice.service.impl.categoriacbsibs;

import com.fenrevio.basementor.constants.enums.cliente.EnumConstCategoriaCbsIbs;
import com.fenrevio.basementor.model.vo.CategoriaCbsIbs;
import com.fenrevio.basementorservice.dao.impl.DaoCategoriaCbsIbsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCategoriaCbsIbsImpl extends ServiceGenericEntityImpl<CategoriaCbsIbs, Long, DaoCategoriaCbsIbsImpl> {

    @Autowired
    public ServiceCategoriaCbsIbsImpl(DaoCategoriaCbsIbsImpl genericDao) {
        super(genericDao);
    }

    /**
     * Overloads the inherited id-based get with a lookup by enum constant, delegating the query to
     * DaoCategoriaCbsIbsImpl.
     */
    public CategoriaCbsIbs get(EnumConstCategoriaCbsIbs tipo) {
        return getDao().get(tipo);
    }

}
