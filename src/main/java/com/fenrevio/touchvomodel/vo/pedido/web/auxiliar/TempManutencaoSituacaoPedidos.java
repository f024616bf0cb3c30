/*
 * Holds one order row with paired current and Old values for dataPrevSaida and
 * identificadorSituacaoPedido. Alongside them is a list of TempManutencaoSituacaoPedidosExp rows,
 * each carrying a numeroNota, serie and conferida flag.
 */
package com.fenrevio.touchvomodel.vo.pedido.web.auxiliar;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempManutencaoSituacaoPedidos {

    private Long identificador;
    private Date dataPrevSaida;
    private Date dataPrevSaidaOld;
    private Date dataPrevisaoFat;
    /**
     * Unlike most lists in these DTOs, this one has no initializer, so it is null until set and
     * must be checked before iterating.
     */
    private List<TempManutencaoSituacaoPedidos.TempManutencaoSituacaoPedidosExp> expedicoes;
    private Long identificadorCliente;
    private Long identificadorSituacaoPedido;
    private Long identificadorSituacaoPedidoOld;
    private Short liberado;
    private String nomeCliente;
    private String nrPedido;
    /**
     * These are stored counts, and nothing here derives them from the size of expedicoes or from
     * their conferida flags.
     */
    private Integer qtdNotas;
    private Integer qtdNotasConferidas;

    public TempManutencaoSituacaoPedidos() {
    }

    @Getter
    @Setter
    public static class TempManutencaoSituacaoPedidosExp {

        private Short conferida;
        private Long identificador;
        private Long identificadorNotaPropria;
        private Integer numeroNota;
        private String serie;
        private Long identificadorPedido;
        private Long identificadorWmsPedido;

        public TempManutencaoSituacaoPedidosExp() {
        }
    }
}
