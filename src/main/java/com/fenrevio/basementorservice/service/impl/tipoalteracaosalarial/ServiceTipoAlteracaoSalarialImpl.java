/*
 * Spring service for TipoAlteracaoSalarial records with Long keys, whose behavior all comes from
 * ServiceGenericEntityImpl over DaoTipoAlteracaoSalarialImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoalteracaosalarial;

import com.fenrevio.basementor.model.vo.TipoAlteracaoSalarial;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAlteracaoSalarialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAlteracaoSalarialImpl extends ServiceGenericEntityImpl<TipoAlteracaoSalarial, Long, DaoTipoAlteracaoSalarialImpl> {

    @Autowired
    public ServiceTipoAlteracaoSalarialImpl(DaoTipoAlteracaoSalarialImpl dao) {
        // Constructor injection hands the DAO to the generic base; nothing is overridden here.
        super(dao);
    }

}
