/*
 * Spring service bean for PeriodoAqFeriasColab entities: it inherits the generic operations and
 * adds one lookup that goes to the DAO passed to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.periodoaqferiascolab;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.PeriodoAqFeriasColab;
import com.fenrevio.basementorservice.dao.impl.DaoPeriodoAqFeriasColabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class ServicePeriodoAqFeriasColabImpl extends ServiceGenericEntityImpl<PeriodoAqFeriasColab, Long, DaoPeriodoAqFeriasColabImpl> {

    public ServicePeriodoAqFeriasColabImpl(DaoPeriodoAqFeriasColabImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the single period the DAO resolves. All three arguments, including the Boolean
     * filter, reach the DAO unchanged.
     */
    public PeriodoAqFeriasColab pesquisarPeriodoAqFeriasColaboradorColaboradorDataProvisao(
            Colaborador colaborador, Date dataProvisao, Boolean somentePeriodoFechado) {

        return getGenericDao().pesquisarPeriodoAqFeriasColaboradorColaboradorDataProvisao(
                colaborador, dataProvisao, somentePeriodoFechado
        );
    }
}
