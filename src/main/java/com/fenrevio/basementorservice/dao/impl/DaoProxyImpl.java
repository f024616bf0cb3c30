/*
 * Repository for Proxy entities that finds the proxy linked to a company through the empresas
 * association, optionally narrowed by proxy type.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.proxy.EnumConstTipoProxy;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoProxyImpl extends DaoGenericEntityImpl<Proxy, Long> {

    /**
     * Joins from Proxy through empresas to empresa and keeps the proxy whose company has the given
     * identifier; the single result comes from the builder's getUniqueResult.
     */
    public Proxy getProxy(Long idEmpresa) {
        AuxCriteriaBuilder<Proxy> builder = queryBuilder();
        Join jEmpresas = builder.join("empresas");
        Join jEmpresa = jEmpresas.join("empresa");
        builder.equal(jEmpresa, "identificador", idEmpresa);
        return builder.getUniqueResult();
    }

    public Proxy getProxy(Long idEmpresa, EnumConstTipoProxy tipo) {
        AuxCriteriaBuilder<Proxy> builder = queryBuilder();
        Join jEmpresas = builder.join("empresas");
        Join jEmpresa = jEmpresas.join("empresa");
        builder.equal(jEmpresa, "identificador", idEmpresa);
        // tipo must not be null, since its value is read here; the proxy must also match that type
        // code.
        builder.equal("tipoProxy", tipo.getValue());
        return builder.getUniqueResult();
    }

}
