/*
 * Declares the service contract for BaixaTituloPisCofins records keyed by Long, adding one query
 * bounded by two dates and a GrupoEmpresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.BaixaTituloPisCofins;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceBaixaTituloPisCofins extends ServiceGenericEntity<BaixaTituloPisCofins, Long> {

    /**
     * The return type is a raw List, so element types are unchecked at compile time and callers
     * must cast.
     */
    List getBaixaTituloPisCofinsPorPeriodoAndGrupoEmpresa(Date dataIni, Date dataFim, GrupoEmpresa grupoEmpresa);

}
