/*
 * Registers a Spring service for OpcoesPersonalizacao entities that meets
 * ServiceOpcoesPersonalizacao using only the generic Long-keyed operations inherited from
 * ServiceGenericEntityImpl, reading and writing through the DaoOpcoesPersonalizacaoImpl passed to
 * the superclass at construction.
 */
package com.fenrevio.basementorservice.service.impl.opcoespersonalizacao;

import com.fenrevio.basementor.model.vo.OpcoesPersonalizacao;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesPersonalizacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesPersonalizacao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesPersonalizacaoImpl
extends ServiceGenericEntityImpl<OpcoesPersonalizacao, Long, DaoOpcoesPersonalizacaoImpl>
implements ServiceOpcoesPersonalizacao {

    @Autowired
    public ServiceOpcoesPersonalizacaoImpl(DaoOpcoesPersonalizacaoImpl genericDao) {
        super(genericDao);
    }

}
