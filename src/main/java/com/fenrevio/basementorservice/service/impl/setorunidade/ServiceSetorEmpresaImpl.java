/*
 * Spring service for SetorEmpresa entities keyed by Long that adds one lookup, findByEmpresa, to
 * the inherited generic operations. It implements no service interface, and the lookup is passed
 * to the injected DaoSetorEmpresaImpl.
 */
package com.fenrevio.basementorservice.service.impl.setorunidade;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoSetorEmpresaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSetorEmpresaImpl extends ServiceGenericEntityImpl<SetorEmpresa, Long, DaoSetorEmpresaImpl> {

    @Autowired
    public ServiceSetorEmpresaImpl(DaoSetorEmpresaImpl genericDao) {
        super(genericDao);
    }


    /**
     * No null check is made on empresa here; the argument and the resulting list go between the
     * caller and the DAO unchanged.
     */
    public List<SetorEmpresa> findByEmpresa(Empresa empresa) {
        return getGenericDao().findByEmpresa(empresa);
    }
}
