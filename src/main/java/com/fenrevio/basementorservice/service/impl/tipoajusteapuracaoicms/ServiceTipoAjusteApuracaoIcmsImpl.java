/*
 * Spring service for TipoAjusteApuracaoIcms records, keyed by Long, built only on the generic
 * ServiceGenericEntityImpl operations over DaoTipoAjusteApuracaoIcmsImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoajusteapuracaoicms;

import com.fenrevio.basementor.model.vo.TipoAjusteApuracaoIcms;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAjusteApuracaoIcmsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAjusteApuracaoIcmsImpl extends ServiceGenericEntityImpl<TipoAjusteApuracaoIcms, Long, DaoTipoAjusteApuracaoIcmsImpl> {

    @Autowired
    public ServiceTipoAjusteApuracaoIcmsImpl(DaoTipoAjusteApuracaoIcmsImpl dao) {
        // Passes the injected DAO up; the class overrides nothing, so all its behavior lives in
        // the base class.
        super(dao);
    }
}
