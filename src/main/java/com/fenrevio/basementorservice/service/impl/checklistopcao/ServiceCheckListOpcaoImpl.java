/*
 * Persists checklist options using only the behaviour inherited from the generic service base,
 * working over the option DAO supplied to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.checklistopcao;

import com.fenrevio.basementor.model.vo.CheckListOpcao;
import com.fenrevio.basementorservice.dao.impl.DaoCheckListOpcaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCheckListOpcaoImpl extends ServiceGenericEntityImpl<CheckListOpcao, Long, DaoCheckListOpcaoImpl> {

    @Autowired
    public ServiceCheckListOpcaoImpl(DaoCheckListOpcaoImpl genericDao) {
        super(genericDao);
    }
}
