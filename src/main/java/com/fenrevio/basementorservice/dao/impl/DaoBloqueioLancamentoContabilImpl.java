/*
 * Checks a company group's accounting-entry locks in two ways. One is an HQL lookup of the single
 * lock ending on or after a date. The other is a Criteria list of locks whose dataInicial to
 * dataFinal range contains a batch date.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioLancamentoContabil;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioLancamentoContabilImpl extends DaoGenericEntityImpl<BloqueioLancamentoContabil, Long> {

    public BloqueioLancamentoContabil getVerificarExisteBloqueioNasDatas(Date dataFinal, GrupoEmpresa grupoEmpresa) {
        Query q = query("SELECT b FROM BloqueioLancamentoContabil b WHERE b.dataFinal >= :dataFinal  AND b.grupoEmpresa = :grupoEmpresa");
        // setDate binds a date-only value, and toUnique expects at most one matching lock.
        q.setDate("dataFinal", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        return toUnique(q);
    }

    /**
     * Both bounds are inclusive: a lock running from day 1 to day 31 covers a batch dated day 1 or
     * day 31. Overlapping locks all come back in the list.
     */
    public List<BloqueioLancamentoContabil> verificarBloqueioLancamento(Date dataLote, GrupoEmpresa grupoEmpresa) {
        Criteria criteria = criteria();
        criteria.add(and(greatherEqual("dataFinal", dataLote), lessEqual("dataInicial", dataLote)));
        criteria.add(eq("grupoEmpresa", grupoEmpresa));
        return criteria.list();
    }

}
