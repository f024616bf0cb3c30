/*
 * Generic entity service for ConfiguracaoCertificadoEmp records, adding a single lookup of the
 * configuration that belongs to a given company.
 */
package com.fenrevio.basementorservice.service.impl.configuracaocertificadoemp;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificadoEmp;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoConfiguracaoCertificadoEmpImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfiguracaoCertificadoEmpImpl
        extends ServiceGenericEntityImpl<ConfiguracaoCertificadoEmp, Long, DaoConfiguracaoCertificadoEmpImpl> {

    @Autowired
    public ServiceConfiguracaoCertificadoEmpImpl(DaoConfiguracaoCertificadoEmpImpl dao) {
        super(dao);
    }


    /**
     * Delegates to the DAO's get(Empresa) query. getGenericDao already returns the DAO as
     * DaoConfiguracaoCertificadoEmpImpl, so no cast is needed.
     */
    public ConfiguracaoCertificadoEmp get(Empresa empresa) {
        return getGenericDao().get(empresa);
    }
}
