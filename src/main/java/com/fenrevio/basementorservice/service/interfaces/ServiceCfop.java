/*
 * Declares the service for Cfop entities keyed by Long, with lookups that select a Cfop from
 * origin and destination UnidadeFederativa plus a ModeloFiscal, and a lookup by code.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCfop extends ServiceGenericEntity<Cfop, Long> {

    /**
     * The entry and exit lookups share origin, destination and ModeloFiscal, but only the exit one
     * also takes the presence indicator. Both declare the broad checked Exception.
     */
    Cfop findCfopEntrada(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, ModeloFiscal modeloFiscal) throws Exception;

    Cfop findCfopSaida(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, ModeloFiscal modeloFiscal, EnumConstNFeIndicadorPresConsumidor indicadorPresenca) throws Exception;

    Cfop findByCodigo(String text);
}
