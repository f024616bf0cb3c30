/*
 * Generic CRUD service for NFCeCaixa records with no behavior of its own; it only hands the
 * constructor's DAO to the generic base service.
 */
package com.fenrevio.basementorservice.service.impl.nfcecaixa;

import com.fenrevio.basementor.model.vo.NFCeCaixa;
import com.fenrevio.basementorservice.dao.impl.DaoNFCeCaixaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeCaixaImpl extends ServiceGenericEntityImpl<NFCeCaixa, Long, DaoNFCeCaixaImpl> {

    public ServiceNFCeCaixaImpl(DaoNFCeCaixaImpl repository) {
        super(repository);
    }
}
