/*
 * Spring service for RegimeEspecialTributacaoRPS that inherits generic entity operations and adds
 * a lookup by code, delegating it directly to the typed DAO held by the base class.
 */
package com.fenrevio.basementorservice.service.impl.regimeespecialtributacaorps;

import com.fenrevio.basementor.model.vo.RegimeEspecialTributacaoRPS;
import com.fenrevio.basementorservice.dao.impl.DaoRegimeEspecialTributacaoRPSImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRegimeEspecialTributacaoRPSImpl extends ServiceGenericEntityImpl<RegimeEspecialTributacaoRPS, Long, DaoRegimeEspecialTributacaoRPSImpl> {

    @Autowired
    public ServiceRegimeEspecialTributacaoRPSImpl(DaoRegimeEspecialTributacaoRPSImpl dao) {
        super(dao);
    }

    /**
     * Passes the code straight to the DAO with no validation, so how an empty or null code behaves
     * depends entirely on the DAO query.
     */
    public RegimeEspecialTributacaoRPS findByCodigo(String codigo){
        return getGenericDao().findByCodigo(codigo);
    }

}
