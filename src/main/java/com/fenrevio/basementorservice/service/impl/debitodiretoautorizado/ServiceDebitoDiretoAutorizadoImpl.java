/*
 * Entity service for DebitoDiretoAutorizado records, built on the generic entity service and its
 * DAO. It adds a lookup of the last stored query for a bank workspace.
 */
package com.fenrevio.basementorservice.service.impl.debitodiretoautorizado;

import com.fenrevio.basementor.model.vo.DebitoDiretoAutorizado;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementorservice.dao.impl.DaoDebitoDiretoAutorizadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDebitoDiretoAutorizadoImpl extends ServiceGenericEntityImpl<DebitoDiretoAutorizado, Long, DaoDebitoDiretoAutorizadoImpl> {

    @Autowired
    public ServiceDebitoDiretoAutorizadoImpl(DaoDebitoDiretoAutorizadoImpl dao) {
        super(dao);
    }

    /**
     * Package-private and used by SCompConsultaDebitoDiretoAutorizado, which treats a null result
     * as having no earlier query.
     */
    DebitoDiretoAutorizado getUltimaConsulta(WorkspaceBanco work) {
        return getDao().getUltimaConsulta(work);
    }

}
