/*
 * Spring service for ProcessoEmissaoEventoEsocial entities with no behaviour of its own. Every
 * operation comes from ServiceGenericEntityImpl, which uses the DAO passed to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.processoemissaoeventoesocial;

import com.fenrevio.basementor.model.vo.ProcessoEmissaoEventoEsocial;
import com.fenrevio.basementorservice.dao.impl.DaoProcessoEmissaoEventoEsocialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProcessoEmissaoEventoEsocialImpl extends ServiceGenericEntityImpl<ProcessoEmissaoEventoEsocial, Long, DaoProcessoEmissaoEventoEsocialImpl> {

    @Autowired
    public ServiceProcessoEmissaoEventoEsocialImpl(DaoProcessoEmissaoEventoEsocialImpl dao) {
        super(dao);
    }

}
