/*
 * Repository for ConfiguracaoLiberacaoEmpresa whose one added query returns the configuration
 * stored for a given Empresa, matching the empresa property by equality and reducing the result
 * with toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConfiguracaoLiberacaoEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConfiguracaoLiberacaoEmpresaImpl extends DaoGenericEntityImpl<ConfiguracaoLiberacaoEmpresa, Long> {

    public ConfiguracaoLiberacaoEmpresa getConfiguracaoLiberacaoOrdemCompraEmpresa(Empresa empresa) {
        return toUnique(restrictions(eq("empresa", empresa)));
    }

}
