/*
 * Spring service that returns the currently open service centres by delegating to the injected
 * DAO. The DAO goes to the generic superclass constructor and is read back through getGenericDao
 * when queried.
 */
package com.fenrevio.basementorservice.service.impl.abertenccentroatendimento;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementorservice.dao.interfaces.DaoAbertEncCentroAtendimento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceAbertEncCentroAtendimento;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAbertEncCentroAtendimentoImpl extends ServiceGenericEntityImpl<AbertEncCentroAtendContAcesso, Long, DaoAbertEncCentroAtendimento> implements ServiceAbertEncCentroAtendimento {

    /**
     * Constructor injection supplies the DAO that the superclass keeps for every query.
     */
    @Autowired
    public ServiceAbertEncCentroAtendimentoImpl(DaoAbertEncCentroAtendimento genericDao) {
        super(genericDao);
    }

    @Override
    public List<AbertEncCentroAtendContAcesso> getCentrosAtendimentoAbertos() {
        // Returns the DAO result unchanged, with no filtering or mapping in this layer.
        return getGenericDao().getCentrosAtendimentoAbertos();
    }
}
