/*
 * Adds to the inherited generic DAO one lookup of the RetornoCnabCobrancaTitulosNaoBaixados
 * records linked to a given Titulo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RetornoCnabCobrancaTitulosNaoBaixados;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRetornoCnabCobrancaTitulosNaoBaixadosImpl extends DaoGenericEntityImpl<RetornoCnabCobrancaTitulosNaoBaixados, Long> {

    /**
     * Builds the restriction on the titulo association with base-class helpers and returns every
     * match as a list.
     */
    public List<RetornoCnabCobrancaTitulosNaoBaixados> get(Titulo t) {
        return toList(restrictions(eq("titulo", t)));
    }
}
