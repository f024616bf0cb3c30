/*
 * Spring repository for EsocTipoDependente entities with Long ids that adds a lookup by the codigo
 * column to the operations inherited from the generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoDependente;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoEsocTipoDependente;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoDependenteImpl extends DaoGenericEntityImpl<EsocTipoDependente, java.lang.Long> implements DaoEsocTipoDependente {

    public EsocTipoDependente getByCodigo(String codigo) {
        // Builds a single equality restriction on codigo, and toUnique turns the match into one
        // entity; how zero or several rows are handled is left to the base class.
        return toUnique(
                restrictions(
                        eq("codigo", codigo)
                )
        );
    }


}
