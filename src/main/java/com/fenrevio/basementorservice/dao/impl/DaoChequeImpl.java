/*
 * Lists a cash account's cheques with a JPA criteria query built from a list of predicates that
 * are combined in the where clause.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Cheque;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@SuppressWarnings(value = {"unchecked"})
@Repository
public class DaoChequeImpl extends DaoGenericEntityImpl<Cheque, java.lang.Long> {

    /**
     * Cheques da conta emitidos no periodo, nao cancelados e sem compensacao.
     *
     * @param contaValor - ContaValor.
     * @param dataInicial - Data de Emissao.
     * @param dataFinal - Data de Emissao
     * @return List<Cheque>;
     */

    public List<Cheque> getChequeDataEmissaoPorConta(ContaValores contaValor, Date dataInicial, Date dataFinal) {
        CriteriaBuilder builder = criteriaBuilder(Cheque.class);
        CriteriaQuery crit = builder.createQuery();

        List<Predicate> exps = new LinkedList<>();

        Root fromCheque = crit.from(Cheque.class);
        // A left join keeps cheques that have no compensation row, so the isNull predicate further
        // down can select exactly those; an inner join would drop them before that test.
        Join jCompensacaoCheque = fromCheque.join("compensacaoCheque", JoinType.LEFT);

        crit.select(fromCheque);
        // between is inclusive at both ends, so cheques issued exactly at dataInicial or dataFinal
        // are included.
        exps.add(builder.between((Expression) fromCheque.get("dataEmissao"), dataInicial, dataFinal));
        exps.add(builder.equal(fromCheque.get("conta"), contaValor));
        // cancelado is stored as a Short, so the NAO constant is converted before comparing.
        exps.add(builder.equal(fromCheque.get("cancelado"), Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
        exps.add(builder.isNull(jCompensacaoCheque));


        // Passing the predicates as an array to where ANDs them all together.
        crit.where(exps.toArray(new javax.persistence.criteria.Predicate[]{}));

        return getEntityManager().createQuery(crit).getResultList();
    }
}
