package com.fenrevio.basementorservice.service.impl.contavalores;

import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorservice.dao.impl.DaoContaValoresImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceContaValores;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the cash and bank accounts, with a lookup by account and branch number.
 */
@Service
public class ServiceContaValoresImpl extends ServiceGenericEntityImpl<ContaValores, Long, DaoContaValoresImpl> implements ServiceContaValores {

    @Autowired
    public ServiceContaValoresImpl(DaoContaValoresImpl dao) {
        super(dao);
    }

    /**
     * The account with the given account and branch numbers, or null when there is none.
     */
    public ContaValores findByNrContaAndAgencia(String nrConta, String nrAgencia) {
        return getDao().findByNrContaAndAgencia(nrConta, nrAgencia);
    }
}
