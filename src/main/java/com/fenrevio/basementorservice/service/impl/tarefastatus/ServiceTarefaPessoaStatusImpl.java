/*
 * Exposes the generic entity service operations for TarefaPessoaStatus records; it adds no logic
 * and only hands the injected DaoTarefaPessoaStatusImpl to the base class.
 */
package com.fenrevio.basementorservice.service.impl.tarefastatus;

import com.fenrevio.basementor.model.vo.TarefaPessoaStatus;
import com.fenrevio.basementorservice.dao.impl.DaoTarefaPessoaStatusImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service

public class ServiceTarefaPessoaStatusImpl extends ServiceGenericEntityImpl<TarefaPessoaStatus, Long, DaoTarefaPessoaStatusImpl> {


    @Autowired
    public ServiceTarefaPessoaStatusImpl(DaoTarefaPessoaStatusImpl dao) {
        super(dao);
    }


}
