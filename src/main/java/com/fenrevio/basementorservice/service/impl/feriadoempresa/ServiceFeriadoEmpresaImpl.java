/*
 * Spring service for FeriadoEmpresa entities keyed by Long. It declares no methods of its own and
 * passes the injected DaoFeriadoEmpresaImpl to ServiceGenericEntityImpl, whose inherited behaviour
 * does all the work.
 */
package com.fenrevio.basementorservice.service.impl.feriadoempresa;

import com.fenrevio.basementor.model.vo.FeriadoEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoFeriadoEmpresaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFeriadoEmpresaImpl extends ServiceGenericEntityImpl<FeriadoEmpresa, Long, DaoFeriadoEmpresaImpl> {

    @Autowired
    public ServiceFeriadoEmpresaImpl(DaoFeriadoEmpresaImpl dao) {
        super(dao);
    }
}
