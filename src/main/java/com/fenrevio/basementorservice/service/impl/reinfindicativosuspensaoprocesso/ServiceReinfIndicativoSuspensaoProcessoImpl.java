/*
 * Spring service for ReinfIndicativoSuspensaoProcesso entities keyed by Long. Its only code is the
 * constructor, which passes the injected DaoReinfIndicativoSuspensaoProcessoImpl to
 * ServiceGenericEntityImpl, so every operation comes from that generic base.
 */
package com.fenrevio.basementorservice.service.impl.reinfindicativosuspensaoprocesso;

import com.fenrevio.basementor.model.vo.ReinfIndicativoSuspensaoProcesso;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIndicativoSuspensaoProcessoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfIndicativoSuspensaoProcessoImpl
        extends ServiceGenericEntityImpl<ReinfIndicativoSuspensaoProcesso, Long, DaoReinfIndicativoSuspensaoProcessoImpl> {


    @Autowired
    public ServiceReinfIndicativoSuspensaoProcessoImpl(DaoReinfIndicativoSuspensaoProcessoImpl dao) {
        super(dao);
    }
}
