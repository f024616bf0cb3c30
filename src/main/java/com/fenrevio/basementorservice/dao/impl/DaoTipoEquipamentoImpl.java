/*
 * Repository for TipoEquipamento with one lookup that lists the rows whose ativo property equals
 * the short value 1.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoEquipamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoEquipamentoImpl extends DaoGenericEntityImpl<TipoEquipamento, Long> {

    public List<TipoEquipamento> getTipoEquipamentosAtivos() {
        // Builds the criteria explicitly and passes it to the two-argument restrictions overload.
        Criteria crit = criteria();

        return toList(
                restrictions(crit,
                        eq("ativo", (short) 1)
                )
        );
    }
}
