/*
 * Spring service for MovPtoColaborador entities that also fulfils ServiceMovPtoColaborador. Its
 * one extra query, getDiasDesconto, passes a collaborator, a date range and an occurrence code to
 * the DAO and returns the DAO's Long unchanged.
 */
package com.fenrevio.basementorservice.service.impl.movptocolaborador;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.MovPtoColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoMovPtoColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceMovPtoColaborador;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMovPtoColaboradorImpl extends ServiceGenericEntityImpl<MovPtoColaborador, Long, DaoMovPtoColaboradorImpl> implements ServiceMovPtoColaborador {

    @Autowired
    public ServiceMovPtoColaboradorImpl(DaoMovPtoColaboradorImpl genericDao) {
        super(genericDao);
    }

    /**
     * getDiasDesconto reaches the DAO through this accessor, so overriding it here changes which
     * DAO answers that query.
     */
    @Override
    public DaoMovPtoColaboradorImpl getGenericDao() {
        return super.getGenericDao();
    }

    @Override
    public Long getDiasDesconto(Colaborador colaborador, Date dataInicial, Date dataFinal, Short ocorrencia) {
        // No argument is checked here, so null values or a start date after the end date are left
        // for the DAO to handle.
        return getGenericDao().getDiasDesconto(colaborador, dataInicial, dataFinal, ocorrencia);
    }
}
