/*
 * Spring service for Nacionalidade entities. It adds one lookup by code to the generic operations
 * inherited from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.nacionalidade;

import com.fenrevio.basementor.model.vo.Nacionalidade;
import com.fenrevio.basementorservice.dao.impl.DaoNacionalidadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNacionalidadeImpl extends ServiceGenericEntityImpl<Nacionalidade, Long, DaoNacionalidadeImpl> {

    @Autowired
    public ServiceNacionalidadeImpl(DaoNacionalidadeImpl daoNacionalidadeImpl) {
        super(daoNacionalidadeImpl);
    }

    /**
     * Goes through getDao() rather than getGenericDao(). The codigo reaches the DAO unchecked, so
     * null or empty codes are left to the query.
     */
    public Nacionalidade getByCodigoEsocial(String codigo) {
        return getDao().getByCodigoEsocial(codigo);
    }

}
