package com.fenrevio.basementorservice.service.impl.esocvaloresinsscolaborador;

import com.fenrevio.basementor.model.vo.EsocValoresInssColaborador;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoEsocValoresInssColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the INSS values per employee returned by the eSocial totalizers.
 */
@Service
public class ServiceEsocValoresInssColaboradorImpl extends ServiceGenericEntityImpl<EsocValoresInssColaborador, Long, DaoEsocValoresInssColaboradorImpl> {

    @Autowired
    public ServiceEsocValoresInssColaboradorImpl(DaoEsocValoresInssColaboradorImpl dao) {
        super(dao);
    }

    /**
     * The values of the company group for the given period.
     */
    public List<EsocValoresInssColaborador> findValores(GrupoEmpresa grupo, Date periodo) {
        return getDao().findValores(grupo, periodo);
    }
}
