/*
 * Spring service for ItemRetornoCnab entities, built on ServiceGenericEntityImpl with the injected
 * DaoItemRetornoCnabImpl as its data access object.
 */
package com.fenrevio.basementorservice.service.impl.retornocnab;

import com.fenrevio.basementor.model.vo.ItemRetornoCnab;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.impl.DaoItemRetornoCnabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemRetornoCnabImpl extends ServiceGenericEntityImpl<ItemRetornoCnab, Long, DaoItemRetornoCnabImpl> {

    @Autowired
    public ServiceItemRetornoCnabImpl(DaoItemRetornoCnabImpl genericDao) {
        super(genericDao);
    }


    /**
     * Lists the ItemRetornoCnab records that the DAO's getAll returns for the given Titulo. The
     * selection is done entirely in that DAO call.
     */
    public List<ItemRetornoCnab> get(Titulo t) {
        return getDao().getAll(t);
    }

}
