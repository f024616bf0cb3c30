/*
 * Looks up ApuracaoValoresCooperados through its valoresCooperados and their titulos, either to
 * fetch the apuração that holds a given Titulo or to test whether a debit was already generated
 * for it.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ApuracaoValoresCooperados;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings({"unused", "unchecked"})
public class DaoApuracaoValoresCooperadosImpl extends DaoGenericEntityImpl<ApuracaoValoresCooperados, Long> {

    // distinct collapses the repeated rows produced when the title appears under several
    // valoresCooperados of the same apuração. uniqueResult returns null when the title belongs to
    // none.
    public ApuracaoValoresCooperados findApuracaoByTitulo(Titulo t) {
        Query q = query("select distinct ap from ApuracaoValoresCooperados ap inner join ap.valoresCooperados vl inner join vl.titulos listTit  where listTit.titulo = :titulo");
        q.setEntity("titulo", t);
        return (ApuracaoValoresCooperados) q.uniqueResult();
    }

    public boolean debitoContaGerado(Titulo t) {
        Query q = query("select distinct ap from ApuracaoValoresCooperados ap inner join ap.valoresCooperados vl inner join vl.titulos listTit where listTit.titulo = :titulo and vl.debitoContaGerado = :sim");
        q.setEntity("titulo", t);
        // Only valoresCooperados with debitoContaGerado equal to 1 count; any matching apuração
        // makes the result true.
        q.setShort("sim", (short) 1);
        return q.uniqueResult() != null;
    }

}
