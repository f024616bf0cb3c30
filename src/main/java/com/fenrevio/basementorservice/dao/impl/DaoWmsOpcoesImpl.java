/*
 * Loads the WmsOpcoes row of a company by matching empresa.identificador to the given id and
 * returning the unique result through toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoWmsOpcoesImpl extends DaoGenericEntityImpl<WmsOpcoes, Long> {
    public WmsOpcoes getByIdEmpresa(Long idEmpresa) {
        return toUnique(
                restrictions(
                        eq("empresa.identificador", idEmpresa)
                )
        );
    }
}
