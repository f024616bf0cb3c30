/*
 * Service for TipoAjusteApuracaoIcmsDifal records, keyed by Long, that adds no logic of its own
 * and uses only the generic base over DaoTipoAjusteApuracaoIcmsDifalImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoajusteapuracaoicmsdifal;

import com.fenrevio.basementor.model.vo.TipoAjusteApuracaoIcmsDifal;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAjusteApuracaoIcmsDifalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAjusteApuracaoIcmsDifalImpl extends ServiceGenericEntityImpl<TipoAjusteApuracaoIcmsDifal, Long, DaoTipoAjusteApuracaoIcmsDifalImpl> {

    @Autowired
    public ServiceTipoAjusteApuracaoIcmsDifalImpl(DaoTipoAjusteApuracaoIcmsDifalImpl dao) {
        // Spring supplies the DAO through constructor injection and the base class stores it for
        // later calls.
        super(dao);
    }
}
