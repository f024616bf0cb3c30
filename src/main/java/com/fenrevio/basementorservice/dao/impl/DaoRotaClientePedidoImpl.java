/*
 * Loads the orders attached to one route as TempManutencaoSituacaoPedidos rows. Its single method
 * builds a JPA criteria query through the AuxCriteriaBuilder from the base class: it joins from
 * the route down to order, client, person and status, adds the optional filters and selects named
 * columns. It then copies each result map into a new DTO, returned in a LinkedList.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RamoAtividade;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.RotaClientePedido;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.pedido.web.auxiliar.TempManutencaoSituacaoPedidos;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRotaClientePedidoImpl extends DaoGenericEntityImpl<RotaClientePedido, Long> {

    /**
     * rota is required, since its id is read unconditionally; every other filter is optional. The
     * transportador and ramo ranges apply only when both ends are given, and idPedidoCodBarras is
     * ignored when null or 0.
     */
    public List<TempManutencaoSituacaoPedidos> findManutencaoPed(RotaClientePedido rota, Representante representante, Transportador transportadorInicial, Transportador transportadorFinal, RamoAtividade ramoAtividadeInicial, RamoAtividade ramoAtividadeFinal, Long idPedidoCodBarras) {
        AuxCriteriaBuilder aux = queryBuilder();

        Join jRotaClientePedPed = aux.join("rotaClientePedidoPedido");
        Join jPedido = jRotaClientePedPed.join("pedido");
        Join jUnidadeFatCliente = jPedido.join("unidadeFatCliente");
        Join jSituacaoPedido = jPedido.join("situacaoPedido");

        Join jCliente = jUnidadeFatCliente.join("cliente");
        Join jFaturamento = jCliente.join("faturamento");
        // Left joins keep orders that lack a ramo de atividade, a release record or a carrier. The
        // one-argument JPA joins are inner, so orders with no client, faturamento or pessoa are
        // dropped.
        Join jRamoAtividade = jFaturamento.join("ramoAtividade", JoinType.LEFT);
        Join jPessoa = jCliente.join("pessoa");
        Join jLiberacaoPedidoPed = jPedido.join("liberacaoPedidoPed", JoinType.LEFT);
        Join jTransportador = jPedido.join("transportador", JoinType.LEFT);

        aux.equal("identificador", rota.getIdentificador());
        if (representante != null) {
            aux.equal(jPedido, "representante", representante);
        }

        if (transportadorInicial != null && transportadorFinal != null) {
            // Because the carrier join is left, an active range excludes orders with no carrier,
            // since a null id fails the between test. For example, carriers 10 to 20 keep only
            // orders whose carrier id is 10 through 20 inclusive.
            aux.between(jTransportador, "identificador", transportadorInicial.getIdentificador(), transportadorFinal.getIdentificador());
        }

        if (ramoAtividadeInicial != null && ramoAtividadeFinal != null) {
            aux.between(jRamoAtividade, "identificador", ramoAtividadeInicial.getIdentificador(), ramoAtividadeFinal.getIdentificador());
        }

        // Narrows the result to the single order with that id; 0 counts the same as absent.
        if (!TMethods.isEquals(idPedidoCodBarras, null) && !TMethods.isEquals(idPedidoCodBarras, 0L)) {
            aux.equal(jPedido, "identificador", idPedidoCodBarras);
        }

        // The third argument of each pair is the key the value appears under in the result maps
        // read below, so these names and the map.get keys must stay in step.
        aux.select(AuxCriteriaBuilder.pair(jPedido, "identificador", "ID_PEDIDO"),
                AuxCriteriaBuilder.pair(jPedido, "nrPedidoCliente", "NR_PEDIDO"),
                AuxCriteriaBuilder.pair(jCliente, "identificador", "ID_CLIENTE"),
                AuxCriteriaBuilder.pair(jPessoa, "nome", "NOME_CLIENTE"),
                AuxCriteriaBuilder.pair(jPedido, "dataPrevisaoSaida", "DATA_PREV_SAIDA"),
                AuxCriteriaBuilder.pair(jSituacaoPedido, "identificador", "ID_SITUACAO_PEDIDO"),
                AuxCriteriaBuilder.pair(jLiberacaoPedidoPed, "liberado", "LIBERADO"),
                AuxCriteriaBuilder.pair(jPedido, "dataPrevisaoFat", "DATA_PREV_FATURAMENTO"));

        List<Map> res = aux.getResultMap();
        List<TempManutencaoSituacaoPedidos> lista = new LinkedList<>();
        for (Map map : res) {
            TempManutencaoSituacaoPedidos temp = new TempManutencaoSituacaoPedidos();
            // Each cast assumes the mapped attribute type, and a different type raises
            // ClassCastException. LIBERADO comes from the left-joined release and is null when the
            // order has none.
            temp.setNrPedido((String) map.get("NR_PEDIDO"));
            temp.setNomeCliente((String) map.get("NOME_CLIENTE"));
            temp.setDataPrevSaida((Date) map.get("DATA_PREV_SAIDA"));
            // The Old copies of previsão de saída and situação start equal to the loaded values,
            // so they keep the originals after the current fields are edited.
            temp.setDataPrevSaidaOld((Date) map.get("DATA_PREV_SAIDA"));
            temp.setIdentificador((Long) map.get("ID_PEDIDO"));
            temp.setIdentificadorCliente((Long) map.get("ID_CLIENTE"));
            temp.setIdentificadorSituacaoPedido((Long) map.get("ID_SITUACAO_PEDIDO"));
            temp.setIdentificadorSituacaoPedidoOld((Long) map.get("ID_SITUACAO_PEDIDO"));
            temp.setLiberado((Short) map.get("LIBERADO"));
            temp.setDataPrevisaoFat((Date) map.get("DATA_PREV_FATURAMENTO"));
            lista.add(temp);
        }
        return lista;
    }
}
