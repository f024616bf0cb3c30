/*
 * Spring service for LancamentoFluxoCaixa entities keyed by Long ids. It only hands the injected
 * DAO to the generic base class, and all behaviour it offers is inherited from there.
 */
package com.fenrevio.basementorservice.service.impl.lancamentofluxocaixa;

import com.fenrevio.basementor.model.vo.LancamentoFluxoCaixa;
import com.fenrevio.basementorservice.dao.impl.DaoLancamentoFluxoCaixaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLancamentoFluxoCaixaImpl extends ServiceGenericEntityImpl<LancamentoFluxoCaixa, Long, DaoLancamentoFluxoCaixaImpl> {

    @Autowired
    public ServiceLancamentoFluxoCaixaImpl(DaoLancamentoFluxoCaixaImpl dao) {
        super(dao);
    }
}
