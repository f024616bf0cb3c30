/*
 * Spring service for EsocValoresIrrfColaborador records keyed by Long, built on
 * ServiceGenericEntityImpl with DaoEsocValoresIrrfColaboradorImpl. The generic entity operations
 * come from the base class, and findValores adds one query that hands its filters straight to that
 * DAO.
 */
package com.fenrevio.basementorservice.service.impl.esocvaloresirrfcolaborador;

import com.fenrevio.basementor.constants.enums.esocial.centraleventos.EnumConstTipoBuscaIrrf;
import com.fenrevio.basementor.model.vo.EsocValoresIrrfColaborador;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoEsocValoresIrrfColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocValoresIrrfColaboradorImpl extends ServiceGenericEntityImpl<EsocValoresIrrfColaborador, Long, DaoEsocValoresIrrfColaboradorImpl> {

    @Autowired
    public ServiceEsocValoresIrrfColaboradorImpl(DaoEsocValoresIrrfColaboradorImpl genericDao) {
        super(genericDao);
    }

    /**
     * Adds no filtering or checks of its own; the group, period and search type reach the DAO as
     * given.
     */
    public List<EsocValoresIrrfColaborador> findValores(GrupoEmpresa grupo, Date periodo, EnumConstTipoBuscaIrrf tipoBusca) {
        return getGenericDao().findValores(grupo, periodo, tipoBusca);
    }

}
