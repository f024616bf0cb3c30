/*
 * Spring service for ItemMovimentoFerias entities with Long keys. On top of the generic base
 * operations, it offers one query for the items that findFeriasNaoIntegradas selects between two
 * dates for an Empresa, computed entirely by the concrete DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemmovimentoferias;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemMovimentoFerias;
import com.fenrevio.basementorservice.dao.impl.DaoItemMovimentoFeriasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemMovimentoFeriasImpl extends ServiceGenericEntityImpl<ItemMovimentoFerias, Long, DaoItemMovimentoFeriasImpl>{

    @Autowired
    public ServiceItemMovimentoFeriasImpl(DaoItemMovimentoFeriasImpl genericDao) {
        super(genericDao);
    }
    
    /**
     * Both dates and the company go to the DAO as given. Nothing here checks their order, nulls or
     * whether the bounds are inclusive, so those rules live in the DAO query.
     */
    public List<ItemMovimentoFerias> findFeriasNaoIntegradas(Date dataInicial, Date dataFinal, Empresa empresa){
        return getGenericDao().findFeriasNaoIntegradas(dataInicial, dataFinal, empresa);
    }    
    
}
