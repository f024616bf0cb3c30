/*
 * Persists checklist signature records through the generic service base and adds one lookup that
 * finds a signature by its parent checklist and a Long mobile id, passed straight to the signature
 * DAO.
 */
package com.fenrevio.basementorservice.service.impl.checklistassinatura;

import com.fenrevio.basementor.model.vo.CheckList;
import com.fenrevio.basementor.model.vo.CheckListAssinatura;
import com.fenrevio.basementorservice.dao.impl.DaoCheckListAssinaturaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCheckListAssinaturaImpl extends ServiceGenericEntityImpl<CheckListAssinatura, Long, DaoCheckListAssinaturaImpl> {

    @Autowired
    public ServiceCheckListAssinaturaImpl(DaoCheckListAssinaturaImpl genericDao) {
        super(genericDao);
    }

    public CheckListAssinatura getCheckListAssinaturaMobile(CheckList ch, Long idMobile) {
        return getDao().getCheckListAssinaturaMobile(ch, idMobile);
    }
}
