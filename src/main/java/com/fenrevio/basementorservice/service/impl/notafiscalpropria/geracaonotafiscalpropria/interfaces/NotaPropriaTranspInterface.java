/*
 * Provides transport data: freight type and carrier, both of which may throw ExceptionBase when
 * resolved, and the vehicle plate plus up to two trailer plates, each paired with its UF string.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces;

import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public interface NotaPropriaTranspInterface {

    TipoFrete getTipoFrete() throws ExceptionBase;

    Transportador getTransportador() throws ExceptionBase;

    String getPlacaVeiculo();

    String getUFPlacaVeiculo();

    String getPlacaReboque1();

    String getUFPlacaReboque1();

    String getPlacaReboque2();

    String getUFPlacaReboque2();
}
