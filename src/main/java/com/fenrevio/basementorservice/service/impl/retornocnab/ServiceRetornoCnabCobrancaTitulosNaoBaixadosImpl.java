/*
 * Spring service for RetornoCnabCobrancaTitulosNaoBaixados entities on top of
 * ServiceGenericEntityImpl. It adds one lookup keyed by Titulo that delegates to the injected
 * DaoRetornoCnabCobrancaTitulosNaoBaixadosImpl.
 */
package com.fenrevio.basementorservice.service.impl.retornocnab;

import com.fenrevio.basementor.model.vo.RetornoCnabCobrancaTitulosNaoBaixados;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.impl.DaoRetornoCnabCobrancaTitulosNaoBaixadosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRetornoCnabCobrancaTitulosNaoBaixadosImpl extends ServiceGenericEntityImpl<RetornoCnabCobrancaTitulosNaoBaixados, Long, DaoRetornoCnabCobrancaTitulosNaoBaixadosImpl> {

    @Autowired
    public ServiceRetornoCnabCobrancaTitulosNaoBaixadosImpl(DaoRetornoCnabCobrancaTitulosNaoBaixadosImpl genericDao) {
        super(genericDao);
    }


    /**
     * Returns whatever the DAO's get(Titulo) yields, unchanged. This method adds no filtering,
     * sorting or null handling of its own.
     */
    public List<RetornoCnabCobrancaTitulosNaoBaixados> get(Titulo t) {
        return this.getDao().get(t);
    }

}
