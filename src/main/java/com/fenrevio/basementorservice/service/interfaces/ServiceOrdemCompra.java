/*
 * Two list queries over OrdemCompra records: one by a cotacao's Long id, and one by a produto's
 * Long id paired with an Empresa entity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOrdemCompra extends ServiceGenericEntity<OrdemCompra, Long> {

    List<OrdemCompra> findOrdensByCotacao(Long idCotacao);

    List<OrdemCompra> findOrdensComprasAbertasPorProdutoSemFornecedor(Long pProduto, Empresa pEmpresa);

}
