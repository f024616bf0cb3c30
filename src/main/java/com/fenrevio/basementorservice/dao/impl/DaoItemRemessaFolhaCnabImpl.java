/*
 * Counts ItemRemessaFolhaCnab rows that reference a given FeriasColaborador or a given Recisao,
 * using two HQL COUNT queries.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.ItemRemessaFolhaCnab;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemRemessaFolhaCnabImpl extends DaoGenericEntityImpl<ItemRemessaFolhaCnab, Long> {

    public Long verificarPagamentoFeriasBanco(FeriasColaborador feriasColaborador) {
        // COUNT without grouping always returns one Long row, 0 when nothing matches, so callers
        // can compare the result with zero.
        return (Long) query("SELECT COUNT(i.identificador) FROM ItemRemessaFolhaCnab i WHERE i.feriasColaborador = :feriasColaborador")
                .setParameter("feriasColaborador", feriasColaborador).uniqueResult();
    }

    public Long verificarPagamentoRecisaoBanco(Recisao recisao) {
        return (Long) query("SELECT COUNT(i.identificador) FROM ItemRemessaFolhaCnab i WHERE i.recisao = :recisao")
                .setParameter("recisao", recisao).uniqueResult();
    }

}
