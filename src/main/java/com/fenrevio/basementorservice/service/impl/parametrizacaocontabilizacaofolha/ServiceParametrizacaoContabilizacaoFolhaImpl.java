/*
 * Manages payroll accounting parametrizations that group cost centers, events, calculation types
 * and collaborator types. Before a save, each of the four child collections is pointed back at the
 * parent. The event queries get raw events from the DAO and have the helper turn them into
 * response DTOs. The two findParam queries pass their filters directly to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaocontabilizacaofolha;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.ParametrizacaoContabilizacaoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoContabilizacaoFolhaImpl;
import com.fenrevio.basementorservice.helpers.impl.parametrizacaocontabilizacaofolha.HelperParametrizacaoContabilizacaoFolha;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.tipocalculoevento.web.DTOTipoCalculoEventoRes;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoContabilizacaoFolhaImpl extends ServiceGenericEntityImpl<ParametrizacaoContabilizacaoFolha, Long, DaoParametrizacaoContabilizacaoFolhaImpl> {

    @Autowired
    private HelperParametrizacaoContabilizacaoFolha helper;

    @Autowired
    public ServiceParametrizacaoContabilizacaoFolhaImpl(DaoParametrizacaoContabilizacaoFolhaImpl dao) {
        super(dao);
    }

    /**
     * All four collections must be non-null, because forEach is called on each one with no check,
     * so a null list throws before the entity is returned. Collaborator-type entries use
     * setContabilizacaoFolha, while the other three use setParametrizacaoFolha.
     */
    @Override
    public ParametrizacaoContabilizacaoFolha beforeSave(ParametrizacaoContabilizacaoFolha entity) {
        entity.getParamCentroCusto().forEach(cc -> cc.setParametrizacaoFolha(entity));
        entity.getParamEventos().forEach(evt -> evt.setParametrizacaoFolha(entity));
        entity.getParamTipoCalculo().forEach(tc -> tc.setParametrizacaoFolha(entity));
        entity.getParamTipoColaborador().forEach((tc) -> {
            tc.setContabilizacaoFolha(entity);
        });
        return entity;
    }

    /**
     * The proventos and descontos variants differ only in which DAO query supplies the events;
     * both use the same helper conversion.
     */
    public List<DTOTipoCalculoEventoRes> findEventosProventosParamFolha() {
        return helper.toDtoTipoCalculoEvento(getDao().findEventosProventosParamFolha());
    }

    public List<DTOTipoCalculoEventoRes> findEventosDescontosParamFolha() {
        return helper.toDtoTipoCalculoEvento(getDao().findEventosDescontosParamFolha());
    }

    public List<ParametrizacaoContabilizacaoFolha> findParamFolha(CentroCusto cc, TipoColaborador tipoColaborador, TipoCalculo tipoCalculo, TipoCalculoEvento tipoEvento) {
        return getGenericDao().findParamFolha(cc, tipoColaborador, tipoCalculo, tipoEvento);
    }

    /**
     * Filters by ids and the payroll-type code, not by entities, and passes them to the DAO in the
     * given order.
     */
    public List<ParametrizacaoContabilizacaoFolha> getParamPorTipoColaboradorCentroCustoTipoFolhaTipoCalculo(Long centroCusto, Long tipoCalculo, Short tipoFolha, Long tipoColaborador) {
        return getGenericDao().getParamPorTipoColaboradorCentroCustoTipoFolhaTipoCalculo(centroCusto, tipoCalculo, tipoFolha, tipoColaborador);
    }

}
