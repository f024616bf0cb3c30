package com.fenrevio.basementorservice.service.impl.feriascolaborador;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementorservice.dao.interfaces.DaoFeriasColaborador;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceFeriasColaborador;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service for FeriasColaborador; queries go straight to DaoFeriasColaborador with no checks
 * here.
 */
@Service
public class ServiceFeriasColaboradorImpl extends ServiceGenericEntityImpl<FeriasColaborador, Long> implements ServiceFeriasColaborador {

    @Autowired
    public ServiceFeriasColaboradorImpl(DaoFeriasColaborador genericDao) {
        super(genericDao);
    }

    @Override
    public DaoFeriasColaborador getGenericDao() {
        // This cast holds only while the base class hands back the DAO passed to the constructor;
        // any other DAO type there throws ClassCastException.
        return (DaoFeriasColaborador) super.getGenericDao();
    }

    @Override
    public List<FeriasColaborador> getFerias(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        return getGenericDao().getFerias(colaborador, inicioApuracao, finalApuracao);
    }
}
