/*
 * Declares Double value queries over Pedido records, scoped to a client, a client group or a
 * GrupoPessoas. There is also one lookup that returns a single Pedido.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoPedido extends DAOGenericEntity<Pedido, Long> {

    Double getValorPedidoAberto(Cliente cliente);

    Double getValorMedioPedidos(Cliente cliente);

    /**
     * Finds one Pedido from a Long and an Integer tipo.
     */
    Pedido getPedidoMobile(Long gerarPedidoVenda, Integer tipo);

    /**
     * Takes raw Long ids rather than entity objects, like the three queries below it.
     */
    Double getValorGrSituacaoCliente(Long idGrCliente, Long idSituacao);

    Double getValorSituacaoCliente(Long idCliente, Long idSituacao);

    Double getValorGrSituacaoGrPessoas(Long idGrCliente, Long idSituacao);

    Double getValorSituacaoGrPessoas(Long idCliente, Long idSituacao);

    /**
     * Takes a GrupoPessoas entity, while getValorPedidoAberto takes a Cliente.
     */
    Double getValorPedidoAbertoGrPessoas(GrupoPessoas grupoPessoas);

}
