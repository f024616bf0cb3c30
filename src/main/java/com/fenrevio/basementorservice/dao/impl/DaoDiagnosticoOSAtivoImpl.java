/*
 * Repository for DiagnosticoOSAtivo entities that adds a lookup of the diagnosis recorded for a
 * given OrdemServico.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivo;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDiagnosticoOSAtivoImpl extends DaoGenericEntityImpl<DiagnosticoOSAtivo, java.lang.Long> {

    public DiagnosticoOSAtivo getDiagnostcoByOs(OrdemServico os) {
        // Filters by equality on the ordemServico association and returns one entity instead of a
        // list.
        return toUnique(restrictions(eq("ordemServico", os)));
    }
}
