/*
 * Service for UnidadeFatTomPrestRPS entities over the generic entity service. It adds two
 * single-result lookups, by CPF/CNPJ and by Pessoa, and passes each unchanged to
 * DaoUnidadeFatTomPrestRPSImpl.
 */
package com.fenrevio.basementorservice.service.impl.unidadefattomprestrps;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorservice.dao.impl.DaoUnidadeFatTomPrestRPSImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadeFatTomPrestRPSImpl
        extends ServiceGenericEntityImpl<UnidadeFatTomPrestRPS, Long, DaoUnidadeFatTomPrestRPSImpl> {

    @Autowired
    public ServiceUnidadeFatTomPrestRPSImpl(DaoUnidadeFatTomPrestRPSImpl genericDao) {
        super(genericDao);
    }

    /**
     * No argument check is made here, so a null or blank CPF/CNPJ goes to the DAO as it is.
     */
    public UnidadeFatTomPrestRPS findByCpfCnpj(String cpfCnpj){
        return getGenericDao().findByCpfCnpj(cpfCnpj);
    }

    public UnidadeFatTomPrestRPS findByPessoa(Pessoa pessoa){
        return getDao().findByPessoa(pessoa);
    }

}
