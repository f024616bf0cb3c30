/*
 * Spring service for ArquivamentoDocItens entities keyed by Long, exposed through the
 * ServiceArquivamentoDocItens interface; it adds no methods of its own.
 */
package com.fenrevio.basementorservice.service.impl.arquivamentodocitens;

import com.fenrevio.basementor.model.vo.ArquivamentoDocItens;
import com.fenrevio.basementorservice.dao.impl.DaoArquivamentoDocItensImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceArquivamentoDocItens;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceArquivamentoDocItensImpl extends ServiceGenericEntityImpl<ArquivamentoDocItens, Long, DaoArquivamentoDocItensImpl> implements ServiceArquivamentoDocItens {

    /**
     * Spring injects the DAO here, and the constructor hands it straight to the generic
     * superclass.
     */
    @Autowired
    public ServiceArquivamentoDocItensImpl(DaoArquivamentoDocItensImpl genericDao) {
        super(genericDao);
    }

}
