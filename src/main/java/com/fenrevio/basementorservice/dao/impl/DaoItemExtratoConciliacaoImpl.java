/*
 * Returns one ItemExtratoConciliacao that matches a modeloLancFinanceiro identifier, the
 * instituicaoValores identifier of its paramConcBancInstVal, and an upper-cased
 * descricaoItemExtrato.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemExtratoConciliacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemExtratoConciliacaoImpl extends DaoGenericEntityImpl<ItemExtratoConciliacao, java.lang.Long> {
    public ItemExtratoConciliacao findItemByModeloAndInstituicaoValores(Long modelo, Long instituicaoValores, String descricaoExtrato){
        Criteria criteria = criteria();
        criteria.createAlias("paramConcBancInstVal", "p");
        criteria.add(eq("modeloLancFinanceiro.identificador",modelo));
        criteria.add(eq("p.instituicaoValores.identificador",instituicaoValores));
        // The description is upper-cased before the comparison, so "tarifa" is compared as
        // "TARIFA". setMaxResults(1) keeps uniqueResult from failing when several rows match.
        criteria.add(eq("descricaoItemExtrato",(descricaoExtrato != null) ? descricaoExtrato.toUpperCase() : descricaoExtrato));
        criteria.setMaxResults(1);
        return (ItemExtratoConciliacao) criteria.uniqueResult();
    }
}
