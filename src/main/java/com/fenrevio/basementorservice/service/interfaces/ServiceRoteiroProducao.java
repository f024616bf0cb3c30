/*
 * Service contract for RoteiroProducao entities keyed by Long. It finds a grade's active route as
 * an entity or as just its id, lists a route's production phases as maps, and selects a route by
 * production type and GradeCor.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceRoteiroProducao extends ServiceGenericEntity<RoteiroProducao, Long> {

    RoteiroProducao getByIdGradeAtivo(Long idGrade);

    /**
     * Same grade lookup as getByIdGradeAtivo, but returns only the route id.
     */
    Long getIDRoteiroByIdGradeAtivo(Long idGrade);

    /**
     * Phases come back as String-keyed maps, one per row.
     */
    List<Map<String, Object>> getFasesProdRoteiroMap(Long idRoteiro);

    /**
     * The GradeCor parameter is named com.
     */
    RoteiroProducao get(TipoProducaoSped tipoProducaoSped, GradeCor com);
}
