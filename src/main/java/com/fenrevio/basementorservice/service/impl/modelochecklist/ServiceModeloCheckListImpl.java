/*
 * Service for checklist templates. Before a save, it wires each template's items back to the
 * template and each option back to its item, so the whole graph is saved with consistent parents.
 * It also creates unattached option rows for a chosen checklist option.
 */
package com.fenrevio.basementorservice.service.impl.modelochecklist;

import com.fenrevio.basementor.model.vo.CheckListOpcao;
import com.fenrevio.basementor.model.vo.ModeloCheckList;
import com.fenrevio.basementor.model.vo.ModeloCheckListItemOpcao;
import com.fenrevio.basementorservice.dao.impl.DaoModeloCheckListImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloCheckListImpl extends ServiceGenericEntityImpl<ModeloCheckList, Long, DaoModeloCheckListImpl> {

    @Autowired
    public ServiceModeloCheckListImpl(DaoModeloCheckListImpl genericDao) {
        super(genericDao);
    }

    /**
     * Runs on the template that is about to be saved and returns that same instance, now with its
     * back-references set.
     */
    @Override
    public ModeloCheckList beforeSave(ModeloCheckList m) {
        // The first pass points every item at this template, so items added on the client without
        // a parent are linked.
        m.getItensCheckList().forEach(i -> i.setModeloCheckList(m));
        // The second pass points each option at its own item, making the template's links
        // consistent down to the options.
        m.getItensCheckList().forEach(i -> i.getOpcoes().forEach(a -> a.setItemCheckList(i)));
        return m;
    }

    /**
     * Creates a new option row that refers to the given checklist option but has no item yet;
     * beforeSave sets the item when the template is saved.
     */
    public ModeloCheckListItemOpcao newItemModeloCheckListItemOpcao(CheckListOpcao checkListOpcao) {
        ModeloCheckListItemOpcao m = new ModeloCheckListItemOpcao();
        m.setOpcaoCheckList(checkListOpcao);
        return m;
    }

}
