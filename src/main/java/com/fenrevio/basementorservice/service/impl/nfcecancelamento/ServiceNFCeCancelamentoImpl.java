/*
 * Generic CRUD service for NFCeCancelamento records with no behavior of its own; the constructor
 * passes the injected DAO to the base service, which does all the work.
 */
package com.fenrevio.basementorservice.service.impl.nfcecancelamento;

import com.fenrevio.basementor.model.vo.NFCeCancelamento;
import com.fenrevio.basementorservice.dao.impl.DaoNFCeCancelamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeCancelamentoImpl extends ServiceGenericEntityImpl<NFCeCancelamento, Long, DaoNFCeCancelamentoImpl> {

    public ServiceNFCeCancelamentoImpl(DaoNFCeCancelamentoImpl repository) {
        super(repository);
    }
}
