/*
 * Repository for ConfiguracaoCertificadoEmp that adds one lookup: the certificate configuration of
 * a given Empresa, from an equality restriction on empresa reduced to one result by toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificadoEmp;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConfiguracaoCertificadoEmpImpl extends DaoGenericEntityImpl<ConfiguracaoCertificadoEmp, Long> {

    public ConfiguracaoCertificadoEmp get(Empresa empresa) {
        return toUnique(restrictions(eq("empresa", empresa)));
    }

}
