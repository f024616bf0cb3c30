/*
 * Spring service for TabelaCalculoFrete entities on the generic Long-keyed entity service.
 * SCompCalculoFreteImpl injects it and passes it into each freight calculation source it builds.
 */
package com.fenrevio.basementorservice.service.impl.tabelacalculofrete;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.TabelaCalculoFrete;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaCalculoFreteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaCalculoFreteImpl extends ServiceGenericEntityImpl<TabelaCalculoFrete, Long, DaoTabelaCalculoFreteImpl> {

    @Autowired
    public ServiceTabelaCalculoFreteImpl(DaoTabelaCalculoFreteImpl dao) {
        super(dao);
    }

    /**
     * Finds the freight table for a carrier and destination city; what comes back when none
     * matches is up to the DAO.
     */
    public TabelaCalculoFrete findCalculoFrete(Transportador transp, Cidade cidade) {
        return getDao().findCalculoFrete(transp, cidade);
    }

    /**
     * Carrier-only variant of the lookup, with no city filter.
     */
    public TabelaCalculoFrete findCalculoFrete(Transportador transp) {
        return getDao().findCalculoFrete(transp);
    }
}
