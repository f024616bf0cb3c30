/*
 * Spring service for vacation forecasts built on the generic entity service. Query methods pass
 * straight to DaoPrevisaoFeriasImpl through getGenericDao, and date arithmetic goes to static
 * methods of HelperPrevisaoFerias, so this class adds no logic of its own there. The only
 * behaviour it adds is beforeSave, which links each forecast item back to its parent before
 * persisting.
 */
package com.fenrevio.basementorservice.service.impl.previsaoferias;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ItemPrevisaoFerias;
import com.fenrevio.basementor.model.vo.LicencaRemuneradaColaborador;
import com.fenrevio.basementor.model.vo.PeriodoAqFeriasColab;
import com.fenrevio.basementor.model.vo.PrevisaoFerias;
import com.fenrevio.basementorservice.dao.impl.DaoPrevisaoFeriasImpl;
import com.fenrevio.basementorservice.helpers.impl.previsaoferias.HelperPrevisaoFerias;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePrevisaoFeriasImpl extends ServiceGenericEntityImpl<PrevisaoFerias, Long, DaoPrevisaoFeriasImpl> {

    @Autowired
    public ServicePrevisaoFeriasImpl(DaoPrevisaoFeriasImpl dao) {
        super(dao);
    }

    /**
     * Returns the DAO's raw HashMap as is; the method name differs slightly from the DAO method it
     * calls.
     */
    public HashMap findDataPrevisaoFerias(Colaborador colaborador) {
        return getGenericDao().findDatasPrevisaoFerias(colaborador);
    }

    public LicencaRemuneradaColaborador getLicencaRemuneradaColaborador(PeriodoAqFeriasColab periodoFerias) {
        return getGenericDao().getLicencaRemuneradaColaborador(periodoFerias);
    }

    /**
     * The caller's map h is handed to the DAO along with the collaborator and period bounds, and
     * the DAO's map is returned.
     */
    public HashMap findVerificarAfastamentoMapa(HashMap h, Colaborador colaborador, Date periodoInicial, Date periodoFinal) {
        return getGenericDao().findVerificarAfastamentoMapa(h, colaborador, periodoInicial, periodoFinal);
    }

    /**
     * Static, so callers can compute the day difference without a service instance.
     */
    public static Integer getDataDiff(Date dataLow, Date dataHigh) {
        return HelperPrevisaoFerias.getDataDiff(dataLow, dataHigh);
    }

    /**
     * Maps to the DAO check for a leave inside the acquisition period, bounded by dataFinal.
     */
    public Boolean findVerificarAfastamentoMapaFerias(ItemPrevisaoFerias item, Date dataFinal) {
        return getGenericDao().findVerificarAfastamentoDentroDoPeriodoAquisitivo(item, dataFinal);
    }

    public Short getAVencer(Date dataVencimentoFerias, Date periodo) {
        return HelperPrevisaoFerias.getAVencer(dataVencimentoFerias, periodo);
    }

    /**
     * Instance method, though it only forwards to a static helper and touches no service state.
     */
    public Double findAvos(ItemPrevisaoFerias item, Date periodo) {
        return HelperPrevisaoFerias.findAvos(item, periodo);
    }

    @Override
    public PrevisaoFerias beforeSave(PrevisaoFerias aux) {
        // Each item's parent reference is set to the forecast being saved, so every item points
        // back to it on save.
        aux.getItensPrevisao().forEach(i -> i.setPrevisao(aux));
        return aux;
    }
}
