/*
 * One source item for building a requisition, carrying the product, stock and cost centers, an
 * optional nature and its grade lines, plus a flag that decides whether the builder uses it.
 */
package com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.Produto;

import java.util.List;

public interface InterfaceRequisicaoItem {

    NaturezaRequisicao getNaturezaRequisicao();

    Boolean isCreateItemAndAddRequisicao();

    CentroEstoque getCentroEstoque();

    Produto getProduto();

    CentroCusto getCentroCusto();

    List<InterfaceRequisicaoGrade> getGrades();
}
