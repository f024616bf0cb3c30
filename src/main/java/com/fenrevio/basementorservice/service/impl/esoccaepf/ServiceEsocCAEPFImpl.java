/*
 * Spring service for EsocCAEPF entities with no behaviour of its own. All operations come from
 * ServiceGenericEntityImpl over the DaoEsocCAEPFImpl passed to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.esoccaepf;

import com.fenrevio.basementor.model.vo.EsocCAEPF;
import com.fenrevio.basementorservice.dao.impl.DaoEsocCAEPFImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocCAEPFImpl extends ServiceGenericEntityImpl<EsocCAEPF, Long, DaoEsocCAEPFImpl> {


    @Autowired
    public ServiceEsocCAEPFImpl(DaoEsocCAEPFImpl dao) {
        super(dao);
    }

}
