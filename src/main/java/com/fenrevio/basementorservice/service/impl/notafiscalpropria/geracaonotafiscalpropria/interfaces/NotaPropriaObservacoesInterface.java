/*
 * Exposes one observation as free text content plus its linked ObsFaturamento record.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces;

import com.fenrevio.basementor.model.vo.ObsFaturamento;

public interface NotaPropriaObservacoesInterface {

    String getConteudo();

    ObsFaturamento getObsFaturamento();
}
