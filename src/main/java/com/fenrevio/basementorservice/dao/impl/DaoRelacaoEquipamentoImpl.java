/*
 * Repository for RelacaoEquipamento rows that adds a check of whether an Equipamento appears as
 * the child side of any relation.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.RelacaoEquipamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRelacaoEquipamentoImpl extends DaoGenericEntityImpl<RelacaoEquipamento, Long> {

    public Boolean isSubcomponente(Equipamento equipamento) {
        // Loads the relations whose equipamentoFilho equals the argument and tests the list for
        // emptiness, so true means at least one such row exists.
        return !toList(
                restrictions(
                        eq("equipamentoFilho", equipamento)
                )
        ).isEmpty();
    }
}
