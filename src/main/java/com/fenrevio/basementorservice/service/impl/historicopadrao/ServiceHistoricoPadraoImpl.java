/*
 * Service for HistoricoPadrao templates that loads a template by id through the generic entity
 * service and hands it to CompHistoricoPadrao. The component lists the template's tokens and
 * builds the history text from a list of tokens.
 */
package com.fenrevio.basementorservice.service.impl.historicopadrao;

import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.dao.impl.DaoHistoricoPadraoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.model.string.StringToken;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceHistoricoPadraoImpl
        extends ServiceGenericEntityImpl<HistoricoPadrao, Long, DaoHistoricoPadraoImpl> {

    CompHistoricoPadrao compHistoricoPadrao;

    @Autowired
    public ServiceHistoricoPadraoImpl(DaoHistoricoPadraoImpl dao,
                                      CompHistoricoPadrao compHistoricoPadrao) {
        super(dao);
        this.compHistoricoPadrao = compHistoricoPadrao;
    }

    /**
     * Fails with ExceptionObjNotFound when no template has the given id; otherwise returns the
     * tokens the component extracts from it.
     */
    public List<StringToken> getTokens(Long idHistoricoPadrao) throws ExceptionObjNotFound {
        HistoricoPadrao historicoPadrao = getOrThrow(idHistoricoPadrao);
        return compHistoricoPadrao.getAuxTokens(historicoPadrao);
    }

    /**
     * Loads the template the same way as getTokens and passes it, the component itself and the
     * tokens to buildHistoricoDinamico, whose reflection and invalid-data errors propagate
     * unchanged.
     */
    public String buildHistorico(Long idHistoricoPadrao, List<StringToken> tokens) throws ExceptionObjNotFound, ExceptionReflection, ExceptionInvalidData {
        HistoricoPadrao historicoPadrao = getOrThrow(idHistoricoPadrao);
        return compHistoricoPadrao.buildHistoricoDinamico(historicoPadrao, compHistoricoPadrao, tokens);
    }

}
