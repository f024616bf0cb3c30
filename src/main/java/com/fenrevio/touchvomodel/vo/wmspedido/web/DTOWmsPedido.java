/*
 * Models a WMS order: the order holds items, and each item holds grade rows and package rows.
 * Lombok generates the accessors. itens and grades start null, while itensReserva and
 * itensEmbalagens start as empty lists. Nothing here computes the totals from the rows or links a
 * row's parent identifier to the parent object.
 */
package com.fenrevio.touchvomodel.vo.wmspedido.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOWmsPedido {

    private Long identificador;
    private Long centroEstoqueDestinoIdentificador;
    private Long empresaIdentificador;
    private Long expedicaoIdentificador;
    private List<DTOWmsPedido.DTOWmsPedidoItem> itens;
    private Double pesoTotal;
    private Double quantidadeTotal;
    /**
     * reservarEstoque and tipoMovimentacao are Short codes with no range enforced here.
     */
    private Short reservarEstoque;
    private Long statusPedidoIdentificador;
    private Short tipoMovimentacao;
    private Double volumeTotal;
    private Long wmsSeparacaoPedidoIdentificador;
    private Date dataCadastro;
    private Date dataSolicitacao;
    private String descricao;
    private Long usuarioSolicitanteIdentificador;
    /**
     * A list of bare Long values that starts empty; nothing in this class says which objects they
     * identify.
     */
    private List<Long> itensReserva = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOItemPedidoEmbalagemProduto {

        private Long embalagemIdentificador;
        private String embalagemNome;
        private Integer nrEmbalagem;
        private Double qtdePorEmbalagem;
        private Long identificador;
        private Long itemPedidoWmsIdentificador;

        public DTOItemPedidoEmbalagemProduto() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsPedidoItem {

        /**
         * Unlike itensEmbalagens below, grades is not initialized and is null until set.
         */
        private List<DTOWmsPedido.DTOWmsPedidoItemGrade> grades;
        @DTOToString
        private String produto;
        private Long produtoIdentificador;
        @DTOToString
        private String produtoUnidadeMedida;
        private Long identificador;
        private Long centroCustoIdentificador;
        private Double quantidadeTotal;
        private Long wmsPedidoIdentificador;
        private List<DTOWmsPedido.DTOItemPedidoEmbalagemProduto> itensEmbalagens = new ArrayList<>();

        public DTOWmsPedidoItem() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsPedidoItemGrade {

        @DTOToString
        private String gradeCor;
        private Long gradeCorIdentificador;
        private Long identificador;
        private Double quantidade;
        /**
         * Grade rows carry quantidade and pesoTotal but no volume.
         */
        private Double pesoTotal;
        private Long wmsPedidoItemIdentificador;

        public DTOWmsPedidoItemGrade() {
        }
    }
}
