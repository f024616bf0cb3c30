/*
 * Spring repository for EsocMotivoAfastamento that adds one lookup. It filters on codigo equality
 * and hands the restricted criteria to the base class's toUnique for a single record.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocMotivoAfastamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocMotivoAfastamentoImpl extends DaoGenericEntityImpl<EsocMotivoAfastamento, Long> {

    public EsocMotivoAfastamento pesquisarMotivoAfastamentoPorCodigo(String codigo) {
        return toUnique(restrictions(eq("codigo", codigo)));
    }
}
