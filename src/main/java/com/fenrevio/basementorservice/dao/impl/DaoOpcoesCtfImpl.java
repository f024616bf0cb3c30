/*
 * Reads CTF options in three ways: the rows flagged for synchronization, the stored supply pointer
 * of one row, and the row belonging to a company id.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesCtfImpl extends DaoGenericEntityImpl<OpcoesCtf, Long> {

    public List<OpcoesCtf> getOpcoesCtfSincronizacao() {
        // The inner joins down to the person's complemento drop options whose company has no
        // complemento, and distinct removes duplicate rows the joins could produce.
        Query q = query("select distinct o FROM OpcoesCtf o INNER JOIN o.empresa e INNER JOIN e.pessoa p INNER JOIN p.complemento "
                + "WHERE o.sincronizarCtf = :sincronizarCtf");
        q.setShort("sincronizarCtf", (short) 1);
        return q.list();
    }

    public Long getUltimoPonteiro(OpcoesCtf opcoesCtf) {
        Query q = query("SELECT o.ponteiroAbastecimento FROM OpcoesCtf o WHERE o = :opcoesCtf");
        q.setEntity("opcoesCtf", opcoesCtf);
        // The cast assumes ponteiroAbastecimento maps to Long; if no row matches, null is
        // returned.
        return (Long) q.uniqueResult();
    }

    public OpcoesCtf getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
