/*
 * Service for TributacaoLucro entities built on the generic entity service, which hands
 * persistence to DaoTributacaoLucroImpl and adds one lookup by code.
 */
package com.fenrevio.basementorservice.service.impl.tributacaolucro;

import com.fenrevio.basementor.model.vo.TributacaoLucro;
import com.fenrevio.basementorservice.dao.impl.DaoTributacaoLucroImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTributacaoLucroImpl extends ServiceGenericEntityImpl<TributacaoLucro, Long, DaoTributacaoLucroImpl> {

    @Autowired
    public ServiceTributacaoLucroImpl(DaoTributacaoLucroImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns null without touching the DAO when isStrWithData rejects the code. Otherwise it
     * returns the DAO lookup result as it comes.
     */
    public TributacaoLucro findByCodigo(String codigo) {
        if (!isStrWithData(codigo)) {
            return null;
        }
        return getGenericDao().findByCodigo(codigo);
    }

}
