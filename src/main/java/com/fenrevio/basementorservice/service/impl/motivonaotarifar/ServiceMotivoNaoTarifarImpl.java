/*
 * Spring service for MotivoNaoTarifar that adds nothing to the generic base service; it only binds
 * the entity, the Long key type and DaoMotivoNaoTarifarImpl, which Spring injects through the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.motivonaotarifar;

import com.fenrevio.basementor.model.vo.MotivoNaoTarifar;
import com.fenrevio.basementorservice.dao.impl.DaoMotivoNaoTarifarImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMotivoNaoTarifarImpl extends ServiceGenericEntityImpl<MotivoNaoTarifar, Long, DaoMotivoNaoTarifarImpl> {

    @Autowired
    public ServiceMotivoNaoTarifarImpl(DaoMotivoNaoTarifarImpl dao) {
        super(dao);
    }

}
