/*
 * Spring service for StatusLoteFabricacao entities on the generic entity service, adding one
 * lookup that is delegated to its DAO.
 */
package com.fenrevio.basementorservice.service.impl.statuslotefabricacao;

import com.fenrevio.basementor.model.vo.StatusLoteFabricacao;
import com.fenrevio.basementorservice.dao.impl.DaoStatusLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceStatusLoteFabricacaoImpl extends ServiceGenericEntityImpl<StatusLoteFabricacao, java.lang.Long, DaoStatusLoteFabricacaoImpl> {

    @Autowired
    public ServiceStatusLoteFabricacaoImpl(DaoStatusLoteFabricacaoImpl dao) {
        super(dao);
    }

    /**
     * Returns whatever the DAO's getFirstTipoLiberado yields, unchanged, reaching the DAO through
     * the inherited getDao.
     */
    public StatusLoteFabricacao getFirstTipoLiberado(){
        return getDao().getFirstTipoLiberado();
    }

}
