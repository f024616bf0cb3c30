/*
 * Queries a company's EmbalagemProducao records in two ways: the one with a given barcode, or all
 * those opened on a given day, optionally limited to one cost center. The barcode lookup uses a
 * JPA criteria query. The day lookup uses a JPQL string in which a flag parameter switches the
 * cost center filter on or off.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.EmbalagemProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEmbalagemProducaoImpl extends DaoGenericEntityImpl<EmbalagemProducao, java.lang.Long> {

    /**
     * Both the barcode and the company must match, so the same barcode under another company is
     * not found.
     */
    public EmbalagemProducao getEmbalagemProducaoByCodigoBarras(String codigoBarras, Empresa empresa) {
        CriteriaBuilder builder = criteriaBuilder(EmbalagemProducao.class);
        CriteriaQuery crit = builder.createQuery();

        List<Predicate> exps = new LinkedList<>();

        Root fromEmbalagemProducao = crit.from(EmbalagemProducao.class);

        crit.select(fromEmbalagemProducao);

        exps.add(builder.equal(fromEmbalagemProducao.get("codigoBarras"), codigoBarras));
        exps.add(builder.equal(fromEmbalagemProducao.get("empresa"), empresa));

        crit.where(exps.toArray(new Predicate[]{}));
        try {
            // No order is set, so if the company has several rows with this barcode, any one of
            // them may come back; the limit keeps getSingleResult from failing on duplicates, and
            // no match yields null.
            return (EmbalagemProducao) this.getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (javax.persistence.NoResultException ex) {
            return null;
        }
    }

    /**
     * Returns every production opened on the day of data for the company, in no set order.
     */
    public List<EmbalagemProducao> pesquisarEmbalagemProduzidasPorDataCentroCustoEmpresa(Date data, CentroCusto centroCusto, Empresa empresa) {
        // Without a cost center, the cost center filter is disabled in the query
        Integer filtrarCentroCusto = EnumConstantsMentorSimNao.SIM.getValueInt();
        if (centroCusto == null) {
            filtrarCentroCusto = EnumConstantsMentorSimNao.NAO.getValueInt();
        }

        // CAST compares only the calendar date of dataAbertura, not its time. The cost center
        // clause is skipped only when filtrarCentroCusto equals 0, so this depends on NAO's int
        // value being 0 and SIM's differing. centroCusto is bound even when it is null.
        return query("SELECT e FROM EmbalagemProducao e WHERE "
                + " CAST(e.dataAbertura AS date) = :data"
                + " AND (:filtrarCentroCusto = 0 OR e.centroCusto = :centroCusto)"
                + " AND e.empresa = :empresa")
                .setParameter("data", data)
                .setParameter("filtrarCentroCusto", filtrarCentroCusto)
                .setParameter("centroCusto", centroCusto)
                .setParameter("empresa", empresa)
                .list();

    }
}
