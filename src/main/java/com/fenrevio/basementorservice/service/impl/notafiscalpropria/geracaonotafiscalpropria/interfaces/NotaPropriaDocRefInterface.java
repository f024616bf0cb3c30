/*
 * Exposes a referenced document as an access key string and a NotaFiscalPropria record.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;

public interface NotaPropriaDocRefInterface {

    String getChaveAcesso();

    NotaFiscalPropria getNotaFiscalPropria();
}
