/*
 * Fetches the e-commerce options of a company by comparing the empresa association with the given
 * entity, through the parent's criteria, restrictions and toUnique helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesECommerce;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesECommerceImpl extends DaoGenericEntityImpl<OpcoesECommerce, Long> {

    public OpcoesECommerce findByEmpresa(Empresa empresa) {
        return super.toUnique(super.restrictions(criteria(), super.eq("empresa", empresa)));
    }

}
