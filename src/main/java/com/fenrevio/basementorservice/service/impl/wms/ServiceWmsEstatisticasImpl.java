package com.fenrevio.basementorservice.service.impl.wms;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Rows of the WMS statistics: the orders and the separations of a period, as read by
 * DaoWmsPedidoImpl and DaoWmsSeparacaoPedidoImpl for the WMS dashboards.
 */
public class ServiceWmsEstatisticasImpl {

    /**
     * A WMS order of the period with its request date and current status (id, description and
     * the status's position in the flow).
     */
    @Getter
    @AllArgsConstructor
    public static class WmsInfoPedido {

        private Long identificador;
        private Date dataSolicitacaoPedido;
        private Long idStatus;
        private String status;
        private Short seqStatus;
    }

    /**
     * A separation of the period: who separated it, the totals expected and conferred (quantity,
     * weight and volume), the share conferred and its dates.
     */
    @Getter
    @AllArgsConstructor
    public static class WmsInfoSeparacao {

        private Long identificador;
        private Long idUsuario;
        private String nomeUsuario;
        private Double quantidadeTotal;
        private Double quantidadeTotalConf;
        private Double percConferido;
        private Double pesoTotal;
        private Double pesoTotalConf;
        private Double volumeTotal;
        private Double volumeTotalConf;
        private Date dataSolicitacaoPedido;
        private Date dataSeparacao;
        private Date dataSaida;
    }
}
