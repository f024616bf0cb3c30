/*
 * Spring service for RequisitosFuncoes entities that adds nothing to ServiceGenericEntityImpl.
 * Every operation is inherited from the generic base and runs against the DaoRequisitosFuncoesImpl
 * that Spring injects through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.requisitosfuncoes;

import com.fenrevio.basementor.model.vo.RequisitosFuncoes;
import com.fenrevio.basementorservice.dao.impl.DaoRequisitosFuncoesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRequisitosFuncoesImpl extends ServiceGenericEntityImpl<RequisitosFuncoes, Long, DaoRequisitosFuncoesImpl> {

    @Autowired
    public ServiceRequisitosFuncoesImpl(DaoRequisitosFuncoesImpl dao) {
        super(dao);
    }

}
