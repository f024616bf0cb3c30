/*
 * Spring service for Motorista that inherits the generic operations and adds two lookups by a CNPJ
 * string, both forwarded to DaoMotoristaImpl.
 */
package com.fenrevio.basementorservice.service.impl.motorista;

import com.fenrevio.basementor.model.vo.Motorista;
import com.fenrevio.basementorservice.dao.impl.DaoMotoristaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMotoristaImpl extends ServiceGenericEntityImpl<Motorista, Long, DaoMotoristaImpl> {

    @Autowired
    public ServiceMotoristaImpl(DaoMotoristaImpl genericDao) {
        super(genericDao);
    }

    public Motorista findByCNPJ(String cnpj) {
        return getDao().findByCNPJ(cnpj);
    }

    /**
     * Works like findByCNPJ but goes through the DAO's findByCNPJAtivo query; the string is passed
     * as is, with no formatting or validation here.
     */
    public Motorista findByCNPJAtivo(String cnpj) {
        return getDao().findByCNPJAtivo(cnpj);
    }

}
