package com.fenrevio.touchvomodel.vo.pedido.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import com.fenrevio.touchvomodel.vo.tabelaprecopromocoes.web.DTOTabelaPrecoPromocoes;
import com.fenrevio.touchvomodel.web.WebDTOMessage;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPedido {

    private String identificadorERP;
    private String serialForSync;

    @Getter
    @Setter
    public static class DTOGradeItemPedido {

        @DTOToString
        private String gradeCor;
        private String gradeCorHexCor;
        private Long gradeCorIdentificador;
        private String gradeCorSigla;
        private Double quantidade;

        public DTOGradeItemPedido() {
        }
    }

    @Getter
    @Setter
    public static class DTOItemPedido {

        private List<WebDTOMessage> errors = new ArrayList<>();
        private List<DTOGradeItemPedido> gradeItemPedido = new ArrayList<>();
        private Long produtoIdentificador;
        private Double quantidadeTotal;
        private String analisePrecoVenda;
        private Long analisePrecoVendaIdentificador;
        private Long centroEstoqueIdentificador;
        private Double fatorConversao;
        private Long formTabDinCalcComissaoIdentificador;
        private Long formTabDinCalcPrecoIdentificador;
        private Long modeloFiscalIdentificador;
        private Double percComissao;
        private Double percFreteItemInf;
        private Double percSeguroItemInf;
        private String produtoCodigoAuxiliar;
        private String produtoNome;
        private DTOTabelaPrecoPromocoes.DTOTabelaPrecoPromocoesProd tabelaPromocao;
        private Short tipoTabPreco;
        private Long unidadeMedidaIdentificador;
        private Double valorCusto;
        private Double valorMaximo;
        private Double valorMinimo;
        private Double valorTotal;
        private Double valorTotalBruto;
        private Double valorUnitario;
    }

    @Getter
    @Setter
    public static class DTOObservacaoPedidoFaturamento {

        private Long identificador;
        private String observacao;
        private Long observacaoFaturamentoIdentificador;
        private Long pedidoIdentificador;
    }
}
