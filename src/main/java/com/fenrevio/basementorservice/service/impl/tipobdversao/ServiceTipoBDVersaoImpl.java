/*
 * Spring service for TipoBDVersao entities that takes its generic operations from
 * ServiceGenericEntityImpl and adds one lookup by system code, handled entirely by the injected
 * DAO.
 */
package com.fenrevio.basementorservice.service.impl.tipobdversao;

import com.fenrevio.basementor.model.vo.TipoBDVersao;
import com.fenrevio.basementorservice.dao.impl.DaoTipoBDVersaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoBDVersaoImpl extends ServiceGenericEntityImpl< TipoBDVersao, Long, DaoTipoBDVersaoImpl> {

    @Autowired
    public ServiceTipoBDVersaoImpl(DaoTipoBDVersaoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes the short code to the DAO unchanged, without checking it, and returns the DAO's
     * result as is.
     */
    public TipoBDVersao getTipoBD(Short codigoSistema) {
        return getGenericDao().getTipoBD(codigoSistema);
    }
}
