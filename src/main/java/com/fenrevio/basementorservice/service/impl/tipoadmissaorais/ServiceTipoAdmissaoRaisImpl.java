/*
 * Spring service for TipoAdmissaoRais records with Long keys, whose operations all come from the
 * inherited ServiceGenericEntityImpl working over DaoTipoAdmissaoRaisImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoadmissaorais;

import com.fenrevio.basementor.model.vo.TipoAdmissaoRais;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAdmissaoRaisImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAdmissaoRaisImpl extends ServiceGenericEntityImpl<TipoAdmissaoRais, Long, DaoTipoAdmissaoRaisImpl> {

    @Autowired
    public ServiceTipoAdmissaoRaisImpl(DaoTipoAdmissaoRaisImpl dao) {
        // Gives the injected DAO to the generic base, which every inherited operation then relies
        // on.
        super(dao);
    }

}
