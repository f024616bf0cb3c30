/*
 * Spring service for SubSetorEmpresa entities with Long ids. It declares no methods of its own, so
 * everything it offers comes from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.subsetorunidade;

import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoSubSetorEmpresaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSubSetorEmpresaImpl extends ServiceGenericEntityImpl<SubSetorEmpresa, Long, DaoSubSetorEmpresaImpl> {

    /**
     * Spring injects the DAO through this constructor, and passing it to super is the only setup
     * the class does.
     */
    @Autowired
    public ServiceSubSetorEmpresaImpl(DaoSubSetorEmpresaImpl genericDao) {
        super(genericDao);
    }

}
