/*
 * Data access for LoteContabil batches. It finds the batches of a company group, within a date
 * range, whose credit and debit totals differ. It looks up one batch by number, lists batches by
 * number or date interval, and deletes a batch together with its Lancamento rows. It combines HQL,
 * the inherited criteria helpers and JPA criteria deletes on the current session.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.Root;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLoteContabilImpl extends DaoGenericEntityImpl<LoteContabil, Long> {

    public List<LoteContabil> getLotesInconsistentes(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        // A batch is returned only when totalCreditos differs from totalDebitos, and distinct
        // keeps each batch at most once.
        String query = "select distinct l "
                + " from LoteContabil l"
                + " where l.grupoEmpresa = :grupoEmpresa"
                + " and l.dataLote between :dataInicial and :dataFinal"
                + " and l.totalCreditos <> l.totalDebitos";
        Query q = query(query);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // setDate binds both bounds as SQL DATE values, dropping any time part, and between
        // includes both ends.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        return q.list();
    }

    public LoteContabil getLoteByNumero(Long numeroLote, GrupoEmpresa grupoEmpresa) {
        return toUnique(
                restrictions(
                        eq("numeroLote", numeroLote),
                        eq("grupoEmpresa", grupoEmpresa)
                )
        );
    }

    /**
     * A null item is ignored. The Lancamento rows pointing at the batch are deleted first, so the
     * batch row is no longer referenced when it is removed. Both are bulk deletes, which skip the
     * persistence context and any cascade mappings.
     */
    public void deleteLoteQuery(LoteContabil item) {
        if (item != null) {
            CriteriaBuilder criteriaBuilder = getSession().getCriteriaBuilder();
            CriteriaDelete<Lancamento> query = criteriaBuilder.createCriteriaDelete(Lancamento.class);
            Root<Lancamento> root = query.from(Lancamento.class);
            query.where(criteriaBuilder.equal(root.get("loteContabil"), item));
            getSession().createQuery(query).executeUpdate();

            CriteriaDelete<LoteContabil> queryLote = criteriaBuilder.createCriteriaDelete(LoteContabil.class);
            Root<LoteContabil> rootLote = queryLote.from(LoteContabil.class);
            // The batch row is matched by its identificador value rather than by entity
            // comparison.
            queryLote.where(criteriaBuilder.equal(rootLote.get("identificador"), item.getIdentificador()));
            getSession().createQuery(queryLote).executeUpdate();
        }
    }

    /**
     * Only the numeroLote interval is applied, with no grupoEmpresa restriction, so batches of
     * every company group in the interval are returned; the same holds for the date version below.
     */
    public List<LoteContabil> getLotesByIntervaloNumero(Long numeroLoteInicial, Long numeroLoteFinal) {
        return toList(
                restrictions(
                        between("numeroLote", numeroLoteInicial, numeroLoteFinal)));
    }

    public List<LoteContabil> getLotesByIntervaloDatas(Date dataInicial, Date dataFinal) {
        return toList(
                restrictions(
                        between("dataLote", dataInicial, dataFinal)));
    }

}
