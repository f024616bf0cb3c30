/*
 * Lists the CNAB log entries of a titulo given by its id, through an HQL inner join from
 * LogTituloCnab to titulo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LogTituloCnab;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLogTituloCnabImpl extends DaoGenericEntityImpl<LogTituloCnab, Long> {

    public List<LogTituloCnab> buscaLogByTitulo(Long idTitulo) {
        String query = "select l as log\n" +
                "from LogTituloCnab l\n" +
                "inner join l.titulo t \n" +
                "where t.identificador = :idTitulo\n";
        Query q = query(query);
        q.setParameter("idTitulo", idTitulo);
        // With a single select item, list() returns the log entities directly; an unknown id gives
        // an empty list.
        return q.list();
    }
}
