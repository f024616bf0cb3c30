/*
 * Repository for TituloArquivoSerasa entities that adds one lookup by the associated Titulo to the
 * inherited generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloArquivoSerasa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTituloArquivoSerasaImpl extends DaoGenericEntityImpl<TituloArquivoSerasa, Long> {

    /**
     * Filters on equality of the titulo association and reduces the criteria result to one record
     * through toUnique.
     */
    public TituloArquivoSerasa getTituloArquivoSerasaTitulo(Titulo titulo) {
        return toUnique(restrictions(eq("titulo", titulo)));
    }
}
