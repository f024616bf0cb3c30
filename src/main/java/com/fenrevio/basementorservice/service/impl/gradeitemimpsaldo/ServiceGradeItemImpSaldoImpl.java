/*
 * Spring service for GradeItemImpSaldo entities with Long ids. It is built only from the generic
 * base class and the DAO injected through its constructor, and declares no operations of its own.
 */
package com.fenrevio.basementorservice.service.impl.gradeitemimpsaldo;

import com.fenrevio.basementor.model.vo.GradeItemImpSaldo;
import com.fenrevio.basementorservice.dao.impl.DaoGradeItemImpSaldoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGradeItemImpSaldoImpl extends ServiceGenericEntityImpl<GradeItemImpSaldo, Long, DaoGradeItemImpSaldoImpl> {

    @Autowired
    public ServiceGradeItemImpSaldoImpl(DaoGradeItemImpSaldoImpl dao) {
        super(dao);
    }

}
