/*
 * Spring repository for ContaValores that finds one account by its number together with its agency
 * number.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoContaValoresImpl extends DaoGenericEntityImpl<ContaValores, Long> {

    /**
     * Inner-joins agenciaValor as ag; uniqueResult gives null on no match and throws if several
     * accounts match.
     */
    public ContaValores findByNrContaAndAgencia(String nrConta, String nrAgencia) {
        Criteria c = criteria();
        c.createAlias("agenciaValor", "ag");
        c.add(eq("nrConta", nrConta));
        c.add(eq("ag.nrAgencia", nrAgencia));
        return (ContaValores) c.uniqueResult();
    }

}
