/*
 * Repository for ConfiguracaoLiberacaoOrdemCompra whose one added query returns the configuration
 * of a given Empresa, using an equality restriction on empresa reduced with toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConfiguracaoLiberacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConfiguracaoLiberacaoOrdemCompraImpl extends DaoGenericEntityImpl<ConfiguracaoLiberacaoOrdemCompra, Long> {

    public ConfiguracaoLiberacaoOrdemCompra get(Empresa empresa) {
        return toUnique(restrictions(eq("empresa", empresa)));
    }

}
