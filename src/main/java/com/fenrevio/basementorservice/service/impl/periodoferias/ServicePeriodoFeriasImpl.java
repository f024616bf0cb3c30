/*
 * Spring service bean for PeriodoFerias entities that adds one aggregate query, which goes to the
 * DAO passed to the superclass constructor.
 */
package com.fenrevio.basementorservice.service.impl.periodoferias;

import com.fenrevio.basementor.model.vo.PeriodoFerias;
import com.fenrevio.basementorservice.dao.impl.DaoPeriodoFeriasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePeriodoFeriasImpl extends ServiceGenericEntityImpl<PeriodoFerias, Long, DaoPeriodoFeriasImpl> {

    @Autowired
    public ServicePeriodoFeriasImpl(DaoPeriodoFeriasImpl dao) {
        super(dao);
    }

    /**
     * The boxed Double from the DAO is returned as is. If the DAO returns null, the caller gets
     * null, and unboxing it without a check throws.
     */
    public Double getDetalhamentoImpostoByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        return getGenericDao().getDetalhamentoImpostoByPeriodoGrupoEmpresa(dataPeriodo, grupoEmpresa);
    }
}
