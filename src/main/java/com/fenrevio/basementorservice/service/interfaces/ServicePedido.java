/*
 * Aggregates Pedido values as boxed Double per Cliente, GrupoPessoas or group id, and looks up and
 * updates Pedido records by serial. It also lists them by Empresa id, situacao id, financial dates
 * or text.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServicePedido extends ServiceGenericEntity<Pedido, Long> {

    Double getValorMedioPedidos(Cliente pCliente);

    Double getValorPedidoAberto(Cliente pCliente);

    /**
     * These four take plain Long ids instead of entities, and in each the second argument is
     * pGrupoSituacao.
     */
    Double getValorGrSituacaoCliente(Long pGrupoCliente, Long pGrupoSituacao);

    Double getValorSituacaoCliente(Long pClienteID, Long pGrupoSituacao);

    Double getValorGrSituacaoGrPessoas(Long pGrupoGrPessoas, Long pGrupoSituacao);

    Double getValorSituacaoGrPessoas(Long pGrPessoaID, Long pGrupoSituacao);

    Double getValorPedidoAbertoGrPessoas(GrupoPessoas pGrPessoa);

    Pedido getBySerialForSync(String serialId);

    List<Pedido> getAllPedidosPreVenda(Long empresaID, Long situacaoID);

    /**
     * Returns a primitive boolean, unlike the boxed Double results above.
     */
    boolean updateSituacaoPedidoBySerialForSync(String pedidoSerial, Long novaSituacao);

    List<Pedido> getAllPedidosVendasFinanceiras(Long empresaID, Date dataFinanceiraInicial, Date dataFinanceiraFinal);

    List<Pedido> findPedidosPreVenda(String texto, Long pEmpresa, Long situacao);

    List<Pedido> findPedidosPreVendaGeral(String texto, Long pEmpresa);
}
