/*
 * Repository for BorderoChequesTerceiros, the third-party cheque borderos. It filters a company's
 * borderos by bordero date and can restrict them to those not yet posted to a lote contábil. It
 * also looks up, by cheque id, the most recent BorderoChequeTerceirosMovBancario, even though this
 * DAO is typed for BorderoChequesTerceiros.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BorderoChequeTerceirosMovBancario;
import com.fenrevio.basementor.model.vo.BorderoChequesTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBorderoChequesTerceirosImpl extends DaoGenericEntityImpl<BorderoChequesTerceiros, Long> {

    public DaoBorderoChequesTerceirosImpl() {
    }

    /**
     * Always restricts by company and by dataBordero between the two dates.
     */
    public List<BorderoChequesTerceiros> get(Date dataInicial, Date dataFinal, Empresa empresa, boolean contApenasBordSemCont) {
        Criteria crit = restrictions(
                between("dataBordero", dataInicial, dataFinal),
                eq("empresa", empresa)
        );
        // When contApenasBordSemCont is true, only borderos without a loteContabil are kept, that
        // is, those not yet linked to an accounting batch; when it is false, borderos are returned
        // regardless of that link.
        if (contApenasBordSemCont) {
            crit.add(isNull("loteContabil"));
        }
        return toList(
                crit
        );
    }

    /**
     * Same query as pesquisarUltimoBorderoChequeTerceiro in
     * DaoBorderoChequeTerceirosMovBancarioImpl, but it takes the cheque id directly: highest
     * identificador first, one row, null when the cheque has none.
     */
    public BorderoChequeTerceirosMovBancario getUltimoBorderoChequeTerceiro(Long idCheque) {
        try {
            CriteriaBuilder builder = criteriaBuilder(BorderoChequeTerceirosMovBancario.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();

            Root fromBorderoChequeTerceiro = crit.from(BorderoChequeTerceirosMovBancario.class);
            Join jChequeTerceiros = fromBorderoChequeTerceiro.join("chequeTerceiros", JoinType.INNER);

            crit.select(fromBorderoChequeTerceiro);
            exps.add(builder.equal(jChequeTerceiros.get("identificador"), idCheque));
            crit.where(exps.toArray(new Predicate[]{}));
            crit.orderBy(builder.desc(fromBorderoChequeTerceiro.get("identificador")));
            return (BorderoChequeTerceirosMovBancario) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

}
