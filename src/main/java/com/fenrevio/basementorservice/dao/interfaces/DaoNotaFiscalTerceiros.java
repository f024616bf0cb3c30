/*
 * Declares cost queries for a product within one Empresa, where the product is passed as a Long
 * id. It also declares a CFOP lookup and an ICMS rate lookup, each based on a pair of
 * UnidadeFederativa values.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Map;

public interface DaoNotaFiscalTerceiros extends DAOGenericEntity<NotaFiscalTerceiros, Long> {

    /**
     * Unlike the three Double cost queries below, returns a map keyed by String, so several values
     * can come back together.
     */
    Map<String,Object> getUltimoPrecoCustoProd(Long idProduto, Empresa empresa);

    Double getMenorCustoProd(Long idProduto, Empresa empresa);

    Double getCustoMedioProd(Long idProduto, Empresa empresa);

    Double getUltimoCustoProd(Long idProduto, Empresa empresa);

    /**
     * Uses the destination state, the company's state and a ModeloFiscal to pick one Cfop.
     */
    Cfop findCfopEntrada(UnidadeFederativa estadoDestino, UnidadeFederativa estadoEmpresa, ModeloFiscal modeloFiscal);

    /**
     * Takes the same two states as findCfopEntrada but no ModeloFiscal, and returns a Double.
     */
    Double getAliquotaICMS(UnidadeFederativa estadoDestino, UnidadeFederativa estadoEmpresa);

}
