package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesCupomFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesCupomFiscalImpl extends DaoGenericEntityImpl<OpcoesCupomFiscal, Long> {

    /**
     * Obtem a configuracao do cupom fiscal de acordo com a empresa passada por parametro.
     */
    public OpcoesCupomFiscal findByEmpresa(Empresa empresa) {
        // The empresa association is compared with the given entity, so the match depends on that
        // entity's identity.
        return toUnique(restrictions(criteria(), eq("empresa", empresa)));
    }
}
