/*
 * Repository for TipoEvento that adds a single-row lookup matching the given codigo against
 * tiposFixos.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoEvento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoEventoImpl extends DaoGenericEntityImpl<TipoEvento, Long> {

    public TipoEvento getFirstByCodigo(Integer codigo) {
        // Passes a fresh criteria() to the two-argument restrictions overload, and toUnique then
        // resolves the single row.
        return toUnique(
                restrictions(
                        criteria(),
                        eq("tiposFixos", codigo)
                )
        );
    }
}
