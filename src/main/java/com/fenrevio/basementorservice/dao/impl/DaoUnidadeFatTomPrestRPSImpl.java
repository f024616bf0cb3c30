/*
 * Finds one UnidadeFatTomPrestRPS by the CNPJ/CPF on its tomadorPrestadorRPS person's complement,
 * or by that person, capping each result at one row.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoUnidadeFatTomPrestRPSImpl extends DaoGenericEntityImpl<UnidadeFatTomPrestRPS, Long> {

    /**
     * Here ativo is checked on the unit itself. With no ordering, the row picked among several
     * matches is not fixed.
     */
    public UnidadeFatTomPrestRPS findByCpfCnpj(String cpfCnpj) {
        Criteria criteria = criteria();
        criteria.createAlias("tomadorPrestadorRPS", "tomador");
        criteria.createAlias("tomador.pessoa", "pessoa");
        criteria.createAlias("pessoa.complemento", "comp");
        criteria.add(eq("comp.cnpj", cpfCnpj));
        criteria.add(eq("ativo", (short) 1));
        criteria.setMaxResults(1);
        return (UnidadeFatTomPrestRPS) criteria.uniqueResult();

    }

    /**
     * Unlike findByCpfCnpj, ativo is checked on the tomadorPrestadorRPS rather than on the unit.
     */
    public UnidadeFatTomPrestRPS findByPessoa(Pessoa pessoa) {
        Criteria criteria = criteria();
        criteria.createAlias("tomadorPrestadorRPS", "tomador");
        criteria.add(eq("tomador.pessoa", pessoa));
        criteria.add(eq("tomador.ativo", (short) 1));
        criteria.setMaxResults(1);
        return (UnidadeFatTomPrestRPS) criteria.uniqueResult();

    }


}
