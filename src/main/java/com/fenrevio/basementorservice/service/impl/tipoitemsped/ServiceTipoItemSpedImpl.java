/*
 * Spring service for TipoItemSped that adds two single-record lookups to the inherited generic
 * operations: one by NaturezaOperacao and one by a String code.
 */
package com.fenrevio.basementorservice.service.impl.tipoitemsped;

import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.TipoItemSped;
import com.fenrevio.basementorservice.dao.impl.DaoTipoItemSpedImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoItemSpedImpl extends ServiceGenericEntityImpl<TipoItemSped, Long, DaoTipoItemSpedImpl> {


    @Autowired
    public ServiceTipoItemSpedImpl(DaoTipoItemSpedImpl genericDao) {
        super(genericDao);
    }

    /**
     * Reaches the DAO through getGenericDao() rather than getDao(), and passes naturezaOperacao on
     * as given with no null check.
     */
    public TipoItemSped get(NaturezaOperacao naturezaOperacao) {
        return getGenericDao().get(naturezaOperacao);
    }

    /**
     * Has no blank-string guard, so any value, including an empty one, reaches the DAO.
     */
    public TipoItemSped findByCodigo(String value) {
        return getDao().findByCodigo(value);
    }
}
