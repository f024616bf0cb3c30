/*
 * Spring service for TipoItemTabPrecoProd with no code of its own. Its operations are inherited
 * from ServiceGenericEntityImpl, with a Long id and DaoTipoItemTabPrecoProdImpl as the DAO.
 */
package com.fenrevio.basementorservice.service.impl.tipoitemtabprecoprod;

import com.fenrevio.basementor.model.vo.TipoItemTabPrecoProd;
import com.fenrevio.basementorservice.dao.impl.DaoTipoItemTabPrecoProdImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoItemTabPrecoProdImpl extends ServiceGenericEntityImpl<TipoItemTabPrecoProd, Long, DaoTipoItemTabPrecoProdImpl> {


    /**
     * Constructor injection hands the DAO to the base class, which keeps it for the inherited
     * operations.
     */
    @Autowired
    public ServiceTipoItemTabPrecoProdImpl(DaoTipoItemTabPrecoProdImpl dao) {
        super(dao);
    }
}
