/*
 * Repository for ConjPergRec that fetches the question set for a module node and a classification.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoPergResp;
import com.fenrevio.basementor.model.vo.ConjPergRec;
import com.fenrevio.basementor.model.vo.NodoModulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConjPergRecImpl extends DaoGenericEntityImpl<ConjPergRec, Long> {

    public ConjPergRec getPerguntas(NodoModulo n, ClassificacaoPergResp classificacao) {
        // n must not be null because its nodo is read; the rows are ordered by identificador
        // before toUnique reduces them to one.
        return toUnique(
                order(
                        restrictions(
                                eq("nodo", n.getNodo()),
                                eq("classificacaoPergResp", classificacao)),
                        "identificador"));
    }

}
