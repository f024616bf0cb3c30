/*
 * Repository for TipoPontoControleAtivo with two overloads of getTipoPontoControleAtivo. Both keep
 * only rows whose ativo equals short 1.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoPontoControleAtivo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoPontoControleAtivoImpl extends DaoGenericEntityImpl<TipoPontoControleAtivo, Long> {

    /**
     * Filters on the ids of the linked tipoPontoControle and equipamento through dotted property
     * paths and returns one row.
     */
    public TipoPontoControleAtivo getTipoPontoControleAtivo(Long idTipoPontoControle, Long idEquipamento) {
        return toUnique(
                restrictions(
                        eq("tipoPontoControle.identificador", idTipoPontoControle),
                        eq("equipamento.identificador", idEquipamento),
                        eq("ativo", (short) 1)
                )
        );
    }

    /**
     * Same filter without the tipoPontoControle id, so it returns every active row for the
     * equipamento as a list.
     */
    public List<TipoPontoControleAtivo> getTipoPontoControleAtivo(Long idEquipamento) {
        return toList(
                restrictions(
                        eq("equipamento.identificador", idEquipamento),
                        eq("ativo", (short) 1)
                )
        );
    }
}
