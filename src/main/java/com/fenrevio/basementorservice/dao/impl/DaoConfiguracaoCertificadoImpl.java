/*
 * Repository for ConfiguracaoCertificado that finds the certificate configuration linked to a
 * company through its id. The lookup walks two joins, from empresas to each link's empresa, and
 * filters on that company's identificador before reducing to one result.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConfiguracaoCertificadoImpl extends DaoGenericEntityImpl<ConfiguracaoCertificado, Long> {

    public ConfiguracaoCertificado getByIdEmpresa(Long idEmpresa) {
        Criteria crit = criteria();
        crit.createAlias("empresas", "emps");
        crit.createAlias("emps.empresa", "emp");
        crit.add(eq("emp.identificador", idEmpresa));
        return toUnique(crit);
    }

}
