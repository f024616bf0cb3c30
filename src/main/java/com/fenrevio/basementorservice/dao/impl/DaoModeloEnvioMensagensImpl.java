/*
 * Repository for ModeloEnvioMensagens entities keyed by Long, with one query for the models whose
 * status marks them active.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.ModeloEnvioMensagens;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloEnvioMensagensImpl extends DaoGenericEntityImpl<ModeloEnvioMensagens, java.lang.Long>{

    /**
     * Filters on status equal to the stored value of ATIVO; no ordering is applied, so the list
     * comes back in database order.
     */
    public List<ModeloEnvioMensagens> getModelosAtivos() {
        return toList(restrictions(
                (eq("status", EnumConstStatusObjeto.ATIVO.getValue()))
        ));
    }

}
