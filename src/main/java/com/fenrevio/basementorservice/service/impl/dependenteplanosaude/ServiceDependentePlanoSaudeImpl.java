/*
 * Lists a collaborator's health-plan dependents through the DAO held by the generic entity
 * service. One method converts the entities to web DTOs. The other returns raw entities filtered
 * by a period date, and the DAO applies that filter.
 */
package com.fenrevio.basementorservice.service.impl.dependenteplanosaude;

import com.fenrevio.basementor.model.vo.DependentePlanoSaude;
import com.fenrevio.basementorservice.dao.impl.DaoDependentePlanoSaudeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.dependenteplanosaude.web.DTODependentePlanoSaude;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDependentePlanoSaudeImpl extends ServiceGenericEntityImpl<DependentePlanoSaude, Long, DaoDependentePlanoSaudeImpl> {

    @Autowired
    public ServiceDependentePlanoSaudeImpl(DaoDependentePlanoSaudeImpl dao) {
        super(dao);
    }

    /**
     * The id goes straight to the DAO with no null check. The entities are then mapped by the base
     * class's buildToDTOGeneric.
     */
    public List<DTODependentePlanoSaude> getDependentePlanoSaudePorColaborador(Long idColaborador) {
        return buildToDTOGeneric(getGenericDao().getDependentePlanoSaudePorColaborador(idColaborador), DTODependentePlanoSaude.class);
    }

    public List<DependentePlanoSaude> getDependentePlanoSaudePorColaboradorAndPeriodo(Long idColaborador, Date periodo) {
        return getGenericDao().getDependentePlanoSaudePorColaboradorAndPeriodo(idColaborador, periodo);
    }
}
