/*
 * Spring service that gives OpcoesContabeisEmp records the inherited generic entity operations
 * through DaoOpcoesContabeisEmpImpl, with constructor injection and no added behaviour.
 */
package com.fenrevio.basementorservice.service.impl.opcoescontabeis;

import com.fenrevio.basementor.model.vo.OpcoesContabeisEmp;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesContabeisEmpImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesContabeisEmpImpl extends ServiceGenericEntityImpl<OpcoesContabeisEmp, Long, DaoOpcoesContabeisEmpImpl> {

    @Autowired
    public ServiceOpcoesContabeisEmpImpl(DaoOpcoesContabeisEmpImpl genericDao) {
        super(genericDao);
    }
}
