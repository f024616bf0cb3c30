/*
 * Extends DAOGenericEntity, typed on RoteiroProducao and Long, with lookups by a grade id or by a
 * TipoProducaoSped and GradeCor pair. It also lists map rows for one roteiro id.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;
import java.util.Map;

public interface DaoRoteiroProducao
        extends DAOGenericEntity<RoteiroProducao, Long> {

    RoteiroProducao getByIdGradeAtivo(Long idGrade);

    List<Map<String, Object>> getFasesProdRoteiroMap(Long idRoteiro);

    RoteiroProducao get(TipoProducaoSped tipoProducaoSped, GradeCor gradeCor);
    
    /**
     * Takes the same argument as getByIdGradeAtivo but returns only a Long id instead of the
     * RoteiroProducao entity.
     */
    Long getIDRoteiroByIdGradeAtivo(Long idGrade);

}
