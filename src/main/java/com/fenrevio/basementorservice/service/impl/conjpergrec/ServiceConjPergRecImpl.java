/*
 * Service for ConjPergRec that adds one lookup, getPerguntas, which passes a NodoModulo and a
 * ClassificacaoPergResp straight to the DAO; all other operations are inherited.
 */
package com.fenrevio.basementorservice.service.impl.conjpergrec;

import com.fenrevio.basementor.model.vo.ClassificacaoPergResp;
import com.fenrevio.basementor.model.vo.ConjPergRec;
import com.fenrevio.basementor.model.vo.NodoModulo;
import com.fenrevio.basementorservice.dao.impl.DaoConjPergRecImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceConjPergRecImpl extends ServiceGenericEntityImpl<ConjPergRec, Long, DaoConjPergRecImpl> {

    public ServiceConjPergRecImpl(DaoConjPergRecImpl genericDao) {
        super(genericDao);
    }

    public ConjPergRec getPerguntas(NodoModulo n, ClassificacaoPergResp classificacao) {
        return getDao().getPerguntas(n, classificacao);
    }
}
