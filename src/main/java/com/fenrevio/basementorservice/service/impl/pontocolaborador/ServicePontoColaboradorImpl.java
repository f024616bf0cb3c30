/*
 * Spring service for employee time records that adds one query to the generic entity operations:
 * the records of a payroll period within a company, fetched through its DAO.
 */
package com.fenrevio.basementorservice.service.impl.pontocolaborador;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementor.model.vo.PontoColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoPontoColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServicePontoColaboradorImpl extends ServiceGenericEntityImpl<PontoColaborador, Long, DaoPontoColaboradorImpl> {

    public ServicePontoColaboradorImpl(DaoPontoColaboradorImpl genericDao) {
        super(genericDao);
    }

    /**
     * Both filters go straight to the DAO, so any filtering or ordering of the records happens
     * there.
     */
    public List<PontoColaborador> getPontos(final PeriodoFolhaPagamento periodo, final Empresa empresa) {
        return getDao().getPontos(periodo, empresa);
    }

}
