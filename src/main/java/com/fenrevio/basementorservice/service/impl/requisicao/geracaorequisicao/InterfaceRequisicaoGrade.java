/*
 * Describes one grade line of a source item: color grade, manufacturing lot and quantity.
 */
package com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;

public interface InterfaceRequisicaoGrade {

    GradeCor getGradeCor();

    LoteFabricacao getLoteFabricacao();

    Double getQuantidade();

}
