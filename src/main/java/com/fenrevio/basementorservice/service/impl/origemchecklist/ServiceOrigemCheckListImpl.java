/*
 * Service for OrigemCheckList entities. It adds a DAO lookup by Pessoa, a beforeSave override that
 * points each child model back at its parent, and a factory for OrigemCheckListChList items.
 */
package com.fenrevio.basementorservice.service.impl.origemchecklist;

import com.fenrevio.basementor.model.vo.ModeloCheckList;
import com.fenrevio.basementor.model.vo.OrigemCheckList;
import com.fenrevio.basementor.model.vo.OrigemCheckListChList;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.impl.DaoOrigemCheckListImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOrigemCheckList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOrigemCheckListImpl extends ServiceGenericEntityImpl<OrigemCheckList, Long, DaoOrigemCheckListImpl> implements ServiceOrigemCheckList {

    @Autowired
    public ServiceOrigemCheckListImpl(DaoOrigemCheckListImpl genericDao) {
        super(genericDao);
    }

    @Override
    public OrigemCheckList get(Pessoa pessoa) {
        return getGenericDao().get(pessoa);
    }

    @Override
    public OrigemCheckList beforeSave(OrigemCheckList o) {
        // Each element of getModelosCheckList gets o as its owner. An empty list leaves o as it
        // is, and the same instance is returned.
        o.getModelosCheckList().forEach(i -> i.setOrigemCheckList(o));
        return o;
    }

    /**
     * Builds an unsaved item that holds only the given model; nothing is persisted here.
     */
    public OrigemCheckListChList newItemModeloCheckList(ModeloCheckList modeloCheckList) {
        OrigemCheckListChList o = new OrigemCheckListChList();
        o.setModeloCheckList(modeloCheckList);
        return o;
    }
}
