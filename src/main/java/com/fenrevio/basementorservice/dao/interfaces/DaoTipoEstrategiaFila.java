/*
 * Declares data access typed on TipoEstratFilaContAcesso with Long keys, and also exposes a weight
 * total and a query that returns ProtocoloAtendimento records.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoEstratFilaContAcesso;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoTipoEstrategiaFila  extends DAOGenericEntity<TipoEstratFilaContAcesso, Long>{

    /**
     * Returns a primitive long, so an implementation cannot report a missing total as null.
     */
    long getPesoTotaNrAtendCache();

    /**
     * Takes a reference date, a Long day count and a SubSetorEmpresa to select the records.
     */
    List<ProtocoloAtendimento> getUltimosAtendEncDiaPesoMaior0(Date dataAtendimento, Long nrDias, SubSetorEmpresa subSetorEmpresa);

}
