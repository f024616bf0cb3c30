/*
 * Spring service for InfoHorarioTrabalho entities that adds no methods of its own; all behaviour
 * comes from ServiceGenericEntityImpl, keyed by Long, through the injected
 * DaoInfoHorarioTrabalhoImpl.
 */
package com.fenrevio.basementorservice.service.impl.infohorariotrabalho;

import com.fenrevio.basementor.model.vo.InfoHorarioTrabalho;
import com.fenrevio.basementorservice.dao.impl.DaoInfoHorarioTrabalhoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceInfoHorarioTrabalhoImpl extends ServiceGenericEntityImpl<InfoHorarioTrabalho, Long, DaoInfoHorarioTrabalhoImpl> {

    @Autowired
    public ServiceInfoHorarioTrabalhoImpl(DaoInfoHorarioTrabalhoImpl dao) {
        super(dao);
    }


}
