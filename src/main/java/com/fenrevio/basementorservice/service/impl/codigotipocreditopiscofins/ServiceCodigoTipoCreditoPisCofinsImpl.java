/*
 * Spring service that exposes the generic entity operations of ServiceGenericEntityImpl for
 * CodigoTipoCreditoPisCofins records with Long ids, and adds a lookup by code string.
 */
package com.fenrevio.basementorservice.service.impl.codigotipocreditopiscofins;

import com.fenrevio.basementor.model.vo.CodigoTipoCreditoPisCofins;
import com.fenrevio.basementorservice.dao.impl.DaoCodigoTipoCreditoPisCofinsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCodigoTipoCreditoPisCofinsImpl extends ServiceGenericEntityImpl<CodigoTipoCreditoPisCofins, Long, DaoCodigoTipoCreditoPisCofinsImpl> {

    @Autowired
    public ServiceCodigoTipoCreditoPisCofinsImpl(DaoCodigoTipoCreditoPisCofinsImpl dao) {
        super(dao);
    }

    /**
     * Passes the code straight to the DAO held by the generic base, so an unknown code yields
     * whatever that DAO query returns.
     */
    public CodigoTipoCreditoPisCofins getByCodigo(String codigo) {
        return getGenericDao().getByCodigo(codigo);
    }
}
