/*
 * Exposes billing observation records to callers as tokens or text. Each public method loads the
 * record by id with getOrThrow and passes the entity to CompOBSFaturamento. That component either
 * lists its tokens, returns its observation text, or builds the text from a token list the caller
 * supplies. The service keeps no state apart from the injected component and the DAO.
 */
package com.fenrevio.basementorservice.service.impl.obsfaturamento;

import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.obsfaturamento.CompOBSFaturamento;
import com.fenrevio.basementorservice.dao.impl.DaoObsFaturamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.model.string.StringToken;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceObsFaturamentoImpl extends ServiceGenericEntityImpl<ObsFaturamento, Long, DaoObsFaturamentoImpl> {

    @Autowired
    private CompOBSFaturamento compOBSFaturamento;

    @Autowired
    public ServiceObsFaturamentoImpl(DaoObsFaturamentoImpl genericDao) {
        super(genericDao);
    }

    public List<StringToken> getTokens(Long identificador) throws ExceptionObjNotFound {
        ObsFaturamento obs = getOrThrow(identificador);
        return compOBSFaturamento.getTokens(obs);
    }

    public String getObservacao(Long identificador) throws ExceptionObjNotFound {
        ObsFaturamento obs = getOrThrow(identificador);
        return compOBSFaturamento.getObservacao(obs);
    }

    /**
     * The caller's token list is passed straight to buildOBS; this method does not compare it with
     * what getTokens returns.
     */
    public String buildObservacao(Long identificador, List<StringToken> tokens) throws ExceptionObjNotFound {
        ObsFaturamento obs = getOrThrow(identificador);
        return compOBSFaturamento.buildOBS(obs, tokens);
    }
}
