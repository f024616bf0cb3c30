package com.fenrevio.basementorservice.service.impl.esocvalores5011;

import com.fenrevio.basementor.model.vo.EsocValores5011;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoEsocValores5011Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the S-5011 values (employer contributions) returned by the eSocial totalizers.
 */
@Service
public class ServiceEsocValores5011Impl extends ServiceGenericEntityImpl<EsocValores5011, Long, DaoEsocValores5011Impl> {

    @Autowired
    public ServiceEsocValores5011Impl(DaoEsocValores5011Impl dao) {
        super(dao);
    }

    /**
     * The values of the company group for the given period.
     */
    public List<EsocValores5011> findValores(GrupoEmpresa grupo, Date periodo) {
        return getDao().findValores(grupo, periodo);
    }
}
