/*
 * Looks up a SecfTabelaDinamica by its codigo and its tipo together.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SecfTabelaDinamica;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSecfTabelaDinamicaImpl extends DaoGenericEntityImpl<SecfTabelaDinamica, Long> {

    public SecfTabelaDinamica pesquisarTabelaDinamicaCodigoTipo(String codigo, String tipo) {
        // Both equalities go to restrictions together, so a row must match codigo and tipo at
        // once.
        return super.toUnique(
                restrictions(
                        eq("codigo", codigo),
                        eq("tipo", tipo)
                )
        );
    }
}
