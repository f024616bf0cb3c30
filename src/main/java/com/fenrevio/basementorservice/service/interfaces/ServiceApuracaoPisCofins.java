/*
 * Declares the data service for ApuracaoPisCofins entities keyed by Long. On top of the generic
 * entity service it adds one lookup by period and company group.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ApuracaoPisCofins;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public interface ServiceApuracaoPisCofins extends ServiceGenericEntity<ApuracaoPisCofins, Long> {
    /**
     * Returns one ApuracaoPisCofins rather than a list for each period and GrupoEmpresa pair.
     */
    ApuracaoPisCofins getApuracaoPisCofinsPorPeridoAndGrupoEmpresa(Date periodo, GrupoEmpresa grupoEmpresa);
}
