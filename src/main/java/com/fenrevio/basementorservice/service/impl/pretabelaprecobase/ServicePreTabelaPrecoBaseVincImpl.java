/*
 * Spring service for PreTabelaPrecoBaseTabBaseVinc entities built on the generic entity service
 * with its DAO, adding one query that passes a TabelaPrecoBase to that DAO.
 */
package com.fenrevio.basementorservice.service.impl.pretabelaprecobase;

import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseTabBaseVinc;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.dao.impl.DaoPreTabelaPrecoBaseTabBaseVincImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePreTabelaPrecoBaseVincImpl extends ServiceGenericEntityImpl<PreTabelaPrecoBaseTabBaseVinc, Long, DaoPreTabelaPrecoBaseTabBaseVincImpl> {

    @Autowired
    public ServicePreTabelaPrecoBaseVincImpl(DaoPreTabelaPrecoBaseTabBaseVincImpl dao) {
        super(dao);
    }

    public PreTabelaPrecoBaseTabBaseVinc getPreTabelaGeradaAutoNaoVinc(TabelaPrecoBase tabBase) {
        // Reaches the DAO through getDao(), inherited from the base class, where other services
        // here call getGenericDao(); the result is returned as the DAO gives it.
        return getDao().getPreTabelaGeradaAutoNaoVinc(tabBase);
    }

}
