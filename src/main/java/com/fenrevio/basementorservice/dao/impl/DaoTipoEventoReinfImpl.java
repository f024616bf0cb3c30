/*
 * Repository for TipoEventoReinf whose one lookup runs an HQL query by codigo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoEventoReinfImpl extends DaoGenericEntityImpl<TipoEventoReinf, Long> {

    public TipoEventoReinf findByCodigo(String codigo) {
        String query = "select distinct m   from TipoEventoReinf m  where m.codigo = :codigo";
        Query q = query(query);
        q.setString("codigo", codigo);
        // Caps the result at one row, so uniqueResult returns one matching row, or null when there
        // is none, instead of throwing when codigo has duplicates.
        q.setMaxResults(1);
        return (TipoEventoReinf) q.uniqueResult();
    }

}
