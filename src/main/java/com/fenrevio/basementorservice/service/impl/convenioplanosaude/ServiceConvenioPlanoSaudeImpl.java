/*
 * Spring service for ConvenioPlanoSaude with no logic of its own; every operation comes from the
 * generic entity base, working on the DaoConvenioPlanoSaudeImpl injected through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.convenioplanosaude;

import com.fenrevio.basementor.model.vo.ConvenioPlanoSaude;
import com.fenrevio.basementorservice.dao.impl.DaoConvenioPlanoSaudeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConvenioPlanoSaudeImpl extends ServiceGenericEntityImpl<ConvenioPlanoSaude, Long, DaoConvenioPlanoSaudeImpl> {

    @Autowired
    public ServiceConvenioPlanoSaudeImpl(DaoConvenioPlanoSaudeImpl dao) {
        super(dao);
    }
}
