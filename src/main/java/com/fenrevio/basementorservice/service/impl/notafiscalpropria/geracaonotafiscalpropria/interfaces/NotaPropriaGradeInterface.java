/*
 * Describes one grade entry of an item: colour grade, manufacturing lot, unit value, quantity,
 * stock centre and conversion factor, each returned as an object type, so any may be null.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;

public interface NotaPropriaGradeInterface {

    GradeCor getGradeCor();

    LoteFabricacao getLoteFabricacao();

    Double getValorUnitario();

    Double getQuantidade();

    CentroEstoque getCentroEstoque();

    Double getFatorConversao();
}
