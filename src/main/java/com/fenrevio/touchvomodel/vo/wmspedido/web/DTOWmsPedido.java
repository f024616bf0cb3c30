package com.fenrevio.touchvomodel.vo.wmspedido.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOWmsPedido {

    @Getter
    @Setter
    public static class DTOItemPedidoEmbalagemProduto {

        private Long embalagemIdentificador;
        private String embalagemNome;
        private Integer nrEmbalagem;
        private Double qtdePorEmbalagem;

        public DTOItemPedidoEmbalagemProduto() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsPedidoItem {

        private List<DTOWmsPedido.DTOWmsPedidoItemGrade> grades;
        @DTOToString
        private String produto;
        private Long produtoIdentificador;
        @DTOToString
        private String produtoUnidadeMedida;

        public DTOWmsPedidoItem() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsPedidoItemGrade {

        @DTOToString
        private String gradeCor;
        private Long gradeCorIdentificador;

        public DTOWmsPedidoItemGrade() {
        }
    }
}
