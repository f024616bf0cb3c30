/*
 * Extends ServiceGenericEntity for TipoEstratFilaContAcesso with Long and adds two queries: a
 * primitive total and a dated list of ProtocoloAtendimento records.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoEstratFilaContAcesso;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoEstrategiaFila extends ServiceGenericEntity<TipoEstratFilaContAcesso, Long> {

    /**
     * The primitive long return means callers always receive a number and never null.
     */
    long getPesoTotaNrAtendCache();

    /**
     * The sub-sector arrives twice, as a Long id and as a SubSetorEmpresa object, next to the
     * Date.
     */
    List<ProtocoloAtendimento> getUltimosAtendEncDiaPesoMaior0(Date dataAtend, Long idSubSetor, SubSetorEmpresa subSetor);

}
