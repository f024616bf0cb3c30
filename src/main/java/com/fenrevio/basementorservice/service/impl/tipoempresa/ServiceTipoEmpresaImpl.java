/*
 * Spring service bean for TipoEmpresa with no behaviour of its own. All entity operations are
 * inherited from ServiceGenericEntityImpl and run against the DaoTipoEmpresaImpl passed in by
 * constructor injection.
 */
package com.fenrevio.basementorservice.service.impl.tipoempresa;

import com.fenrevio.basementor.model.vo.TipoEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEmpresaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEmpresaImpl
        extends ServiceGenericEntityImpl<TipoEmpresa, Long, DaoTipoEmpresaImpl> {

    @Autowired
    public ServiceTipoEmpresaImpl(DaoTipoEmpresaImpl genericDao) {
        super(genericDao);
    }


}
