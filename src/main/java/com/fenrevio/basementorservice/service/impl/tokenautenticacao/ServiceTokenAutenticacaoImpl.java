/*
 * Spring service for TokenAutenticacao entities keyed by Long that adds nothing to the generic
 * entity service; its only code hands the injected DAO to the superclass constructor, so every
 * operation is inherited.
 */
package com.fenrevio.basementorservice.service.impl.tokenautenticacao;

import com.fenrevio.basementor.model.vo.TokenAutenticacao;
import com.fenrevio.basementorservice.dao.impl.DaoTokenAutenticacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTokenAutenticacaoImpl extends ServiceGenericEntityImpl<TokenAutenticacao, java.lang.Long, DaoTokenAutenticacaoImpl> {

    @Autowired
    public ServiceTokenAutenticacaoImpl(DaoTokenAutenticacaoImpl genericDao) {
        super(genericDao);
    }

}
