/*
 * Service contract for TabelaDescFinanceiro entities that also exposes a per-item lookup returning
 * TabelaDescFinancProduto rather than the entity type the service is typed with.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaDescFinancProduto;
import com.fenrevio.basementor.model.vo.TabelaDescFinanceiro;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTabelaDescFinanceiro extends ServiceGenericEntity<TabelaDescFinanceiro, Long> {

    /**
     * Takes a ClassificacaoClientes, a Produto and the Date passed as dataEmissao, and returns a
     * single TabelaDescFinancProduto.
     */
    TabelaDescFinancProduto getTabelaDescontoItem(ClassificacaoClientes classificacaoClientes, Produto produto, Date dataEmissao);
}
