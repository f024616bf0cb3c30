/*
 * Spring service that finds the OpcoesRelacionamento for a company through the DAO inherited from
 * the generic entity service; get(Empresa) only unwraps the company identifier before the lookup.
 */
package com.fenrevio.basementorservice.service.impl.opcoesrelacionamento;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesRelacionamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesRelacionamentoImpl
        extends ServiceGenericEntityImpl<OpcoesRelacionamento, Long, DaoOpcoesRelacionamentoImpl> {

    @Autowired
    public ServiceOpcoesRelacionamentoImpl(DaoOpcoesRelacionamentoImpl genericDao) {
        super(genericDao);
    }

    /**
     * A null empresa throws NullPointerException here, before the DAO is reached.
     */
    public OpcoesRelacionamento get(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesRelacionamento getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }
}
