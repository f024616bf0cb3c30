/*
 * Spring service for DependenciaTipoParentesco records; it only hands its DAO to the generic base
 * class and adds no methods of its own.
 */
package com.fenrevio.basementorservice.service.impl.dependenciatipoparentesco;

import com.fenrevio.basementor.model.vo.DependenciaTipoParentesco;
import com.fenrevio.basementorservice.dao.impl.DaoDependenciaTipoParentescoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDependenciaTipoParentescoImpl extends
        ServiceGenericEntityImpl<DependenciaTipoParentesco, Long, DaoDependenciaTipoParentescoImpl> {

    @Autowired
    public ServiceDependenciaTipoParentescoImpl(DaoDependenciaTipoParentescoImpl daoGenericImpl) {
        super(daoGenericImpl);
    }
}
