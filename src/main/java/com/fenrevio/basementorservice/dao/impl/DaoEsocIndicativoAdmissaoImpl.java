/*
 * Spring repository for EsocIndicativoAdmissao that adds a single-record lookup by codigo. The
 * lookup builds an equality filter with the base class's AuxCriteriaBuilder and returns whatever
 * getUniqueResult yields.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocIndicativoAdmissao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocIndicativoAdmissaoImpl extends DaoGenericEntityImpl<EsocIndicativoAdmissao, Long> {

    public EsocIndicativoAdmissao findByCodigo(String codigo) {
        AuxCriteriaBuilder<EsocIndicativoAdmissao> tipo = queryBuilder();
        tipo.equal("codigo", codigo);
        return tipo.getUniqueResult();
    }

}
