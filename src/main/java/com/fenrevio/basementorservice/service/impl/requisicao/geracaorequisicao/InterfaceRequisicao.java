/*
 * Read-only source of a requisition's header data and items, consumed by the requisition builder.
 */
package com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao;

import com.fenrevio.basementor.model.vo.Empresa;

import java.util.Date;
import java.util.List;

public interface InterfaceRequisicao {

    Date getDataRequisicao();

    Empresa getEmpresa();

    List<InterfaceRequisicaoItem> getItens();

}
