/*
 * Data-access contract for Cfop entities, adding three lookups that all declare the checked
 * Exception, so every caller must catch or rethrow it.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoCfop extends DAOGenericEntity<Cfop, Long> {

    /**
     * Takes the company state, then the person state, then the fiscal model, in that order.
     */
    public Cfop findCfopEntrada(UnidadeFederativa ufEmpresa, UnidadeFederativa ufPessoa, ModeloFiscal modelo) throws Exception;

    /**
     * Takes the same three arguments in the same order as findCfopEntrada.
     */
    public Cfop findCfopSaida(UnidadeFederativa ufEmpresa, UnidadeFederativa ufPessoa, ModeloFiscal modelo) throws Exception;

    /**
     * Looks up by a String code.
     */
    public Cfop findCfopByCodigo(String codigo) throws Exception;

}
