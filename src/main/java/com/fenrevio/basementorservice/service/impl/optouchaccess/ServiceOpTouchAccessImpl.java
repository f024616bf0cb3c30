/*
 * Registers a Spring service for OpTouchAccess settings that finds a company's settings by its id,
 * reached either directly by id or from an Empresa object that is reduced to its identifier first.
 */
package com.fenrevio.basementorservice.service.impl.optouchaccess;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementorservice.dao.impl.DaoOpTouchAccessImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpTouchAccess;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpTouchAccessImpl extends ServiceGenericEntityImpl<OpTouchAccess, Long, DaoOpTouchAccessImpl> implements ServiceOpTouchAccess {

    @Autowired
    public ServiceOpTouchAccessImpl(DaoOpTouchAccessImpl genericDao) {
        super(genericDao);
    }

    /**
     * A null empresa throws NullPointerException when its identifier is read, before any DAO call
     * is made.
     */
    @Override
    public OpTouchAccess findByEmpresa(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpTouchAccess getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }
}
