/*
 * Repository for accounting closings of a company group. Its HQL lookups check whether a closing
 * overlaps a range, ends on a date, or ends after a date. The delete override takes a closing
 * apart in a fixed order: it detaches the launch batches and the general lock from the closing and
 * persists that, removes the lock and flushes, deletes the batches, then bulk-deletes the yearly
 * balances, the items and the closing itself. The two injected DAOs perform the lock and batch
 * deletions within that flow.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioGeral;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EncerramentoContabil;
import com.fenrevio.basementor.model.vo.EncerramentoContabilItem;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.SaldoContaAno;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Root;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEncerramentoContabilImpl extends DaoGenericEntityImpl<EncerramentoContabil, Long> {

    /**
     * Used by delete to remove the closing's BloqueioGeral and to flush the session before the
     * batches are deleted.
     */
    @Autowired
    DaoBloqueioGeralImpl daoBloqueio;
    @Autowired
    DaoLoteContabilImpl daoLoteContabil;

    /**
     * Matches a closing whose period overlaps the given range. toUnique is used, so the
     * range is expected to hit at most one closing of the group.
     */
    public EncerramentoContabil getVerificarExisteEncerramentoContabilNasDatas(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        Query q = query("SELECT e FROM EncerramentoContabil e WHERE (e.dataInicial <= :dataFinal AND e.dataFinal >= :dataInicial) AND e.grupoEmpresa = :grupoEmpresa");
        // setDate binds the value as a SQL DATE, so the time of day of the arguments plays no part
        // in the comparison.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        return toUnique(q);
    }

    /**
     * List form of the overlap check. Two ranges overlap when each starts on or before the other
     * ends, and both bounds are inclusive: a closing covering days 1 to 90 matches a query for
     * days 90 to 120.
     */
    public List<EncerramentoContabil> getVerificarExisteEncerramentosContabilNasDatas(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        Query q = query("SELECT e FROM EncerramentoContabil e WHERE (e.dataInicial <= :dataFinal AND e.dataFinal >= :dataInicial) AND e.grupoEmpresa = :grupoEmpresa");
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        return toList(q);
    }

    /**
     * Matches only a closing of the group whose dataFinal equals the given date, compared by date
     * part.
     */
    public EncerramentoContabil getVerificarExisteEncerramentoContabilDeDataFinal(Date dataFinal, GrupoEmpresa grupoEmpresa) {
        Query q = query("SELECT e FROM EncerramentoContabil e WHERE (:dataFinal = e.dataFinal) AND e.grupoEmpresa = :grupoEmpresa");
        q.setDate("dataFinal", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        return toUnique(q);
    }

    /**
     * Re-reads the closing by identifier, so the items and the lock used below come from the
     * current session rather than from the passed instance.
     */
    @Override
    public boolean delete(EncerramentoContabil entity) {
        entity = get(entity.getIdentificador());
        List<LoteContabil> lotes = new LinkedList<>();
        // Both batches of each item are collected before the references are cleared. The
        // saveOrUpdate below then stores items that no longer point at batches about to be
        // deleted.
        entity.getItensEncerramentoContabil().forEach(i -> {
            lotes.add(i.getLoteLancLucroPrejuizo());
            lotes.add(i.getLoteLancRes());
            i.setLoteLancLucroPrejuizo(null);
            i.setLoteLancRes(null);
        });
        // The lock is detached and the closing saved before the lock is deleted, so no row still
        // references it when it is removed.
        BloqueioGeral bl = entity.getBloqueioGeral();
        entity.setBloqueioGeral(null);
        entity = saveOrUpdate(entity);
        daoBloqueio.delete(bl);
        // Flushing sends the saved detachments and the lock removal to the database before the
        // batch deletions run.
        daoBloqueio.getSession().flush();
        for (LoteContabil item : lotes) {
            daoLoteContabil.deleteLoteQuery(item);
        }
        CriteriaBuilder criteriaBuilder = this.getSession().getCriteriaBuilder();

        // Removes each item's SaldoContaAno rows before the items, because those rows reference
        // the item. Bulk criteria deletes bypass the persistence context and entity cascades.
        for (EncerramentoContabilItem encerramentoContabilItem : entity.getItensEncerramentoContabil()) {
            CriteriaDelete<SaldoContaAno> querySaldo = criteriaBuilder.createCriteriaDelete(SaldoContaAno.class);
            Root<SaldoContaAno> rootSaldo = querySaldo.from(SaldoContaAno.class);
            querySaldo.where(criteriaBuilder.equal(rootSaldo.get("encerramentoContabilItem"), encerramentoContabilItem));
            this.getSession().createQuery(querySaldo).executeUpdate();
        }
        // Items are deleted before the closing, since they reference it through
        // encerramentoContabil.
        CriteriaDelete<EncerramentoContabilItem> query = criteriaBuilder.createCriteriaDelete(EncerramentoContabilItem.class);
        Root<EncerramentoContabilItem> root = query.from(EncerramentoContabilItem.class);
        query.where(criteriaBuilder.equal(root.get("encerramentoContabil"), entity));
        this.getSession().createQuery(query).executeUpdate();

        CriteriaDelete<EncerramentoContabil> queryEnc = criteriaBuilder.createCriteriaDelete(EncerramentoContabil.class);
        Root<EncerramentoContabil> rootEnc = queryEnc.from(EncerramentoContabil.class);
        queryEnc.where(criteriaBuilder.equal(rootEnc, entity));
        this.getSession().createQuery(queryEnc).executeUpdate();

        // Returns true whenever this point is reached; failures come out as exceptions from the
        // calls above.
        return true;
    }


    /**
     * Finds a closing that ends strictly after the given date and carries the given
     * bloquearPeriodo value. Unlike the other lookups, it filters by empresa rather than
     * grupoEmpresa.
     */
    public EncerramentoContabil getVerificarExisteEncerramentoContabilNaDataEmpresaBloquearPeriodo(Date dataFinal, Empresa empresa, Short bloquearPeriodo) {
        Query q = query("SELECT e FROM EncerramentoContabil e WHERE e.dataFinal     > :dataFinal AND e.empresa         = :empresa AND e.bloquearPeriodo = :bloquearPeriodo");
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("bloquearPeriodo", bloquearPeriodo);
        return toUnique(q);
    }
}
