/*
 * Repository for TipoDocAntCTe that adds a lookup of one row by exact codigo value, built with the
 * inherited criteria helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoDocAntCTe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoDocAntCTeImpl extends DaoGenericEntityImpl<TipoDocAntCTe, Long> {

    public TipoDocAntCTe findByCodigo(String codigo) {
        return toUnique(
                restrictions(
                        eq("codigo", codigo)
                )
        );
    }

}
