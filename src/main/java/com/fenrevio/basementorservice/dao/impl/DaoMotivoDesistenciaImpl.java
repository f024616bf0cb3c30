/*
 * Returns MotivoDesistencia records whose ativo holds the short value 1, sorted by descricao.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MotivoDesistencia;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMotivoDesistenciaImpl extends DaoGenericEntityImpl<MotivoDesistencia, java.lang.Long> {


    public List<MotivoDesistencia> getMotivosAtivos() {
        return toList(order(restrictions(eq("ativo", (short) 1)), "descricao"));
    }
}
