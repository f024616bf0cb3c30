package com.fenrevio.touchvomodel.vo.analiseprvendaprod.web;

import com.fenrevio.basementortools.model.string.StringToken;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A sale price analysis of a product: its sub-analyses and its scenarios.
 */
@Getter
@Setter
public class DTOAnalisePrVendaProd {

    private List<DTOAnalisePrVendaProdSub> analises;
    private List<DTOAnalisePrVendaProdCen> cenarios;

    /**
     * A scenario of the analysis with its charts.
     */
    @Getter
    @Setter
    public static class DTOAnalisePrVendaProdCen {

        private Long identificador;
        private DTOGraficoAnalisePrVendaCen composicaoCustos;
        private DTOGraficoAnalisePrVendaCen custoXVenda;
    }

    /**
     * The made-to-order (PCP) part of the analysis.
     */
    @Getter
    @Setter
    public static class DTOAnalisePrVendaProdEnc {

        private Long identificador;
        private Short informarPeso;
        private Short informarValores;
        private List<DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCelEnc> itensCelulaAnalPreco;
        private Double valorTotal;
        private Double valorTotalCel;
        private Double valorTotalFunc;
        private Double valorTotalMat;
        private Double valorTotalOutros;
        private Long formulacaoFasesIdentificador;
        private Double pesoBruto;
        private Double pesoBrutoMateriais;
        private Double pesoLiquido;
        private Double pesoLiquidoMateriais;
        private Long roteiroProducaoIdentificador;
    }

    /**
     * A productive cell of the made-to-order part.
     */
    @Getter
    @Setter
    public static class DTOAnalisePrVendaProdCelEnc {

        private Long identificador;
        private Long celulaProdutivaIdentificador;
        private Long formulacaoProdutoIdentificador;
        private Double horasExecucao;
        private Double horasSetup;
        private Double horasTotais;
        private Integer indice;
        private List<DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCelFunEnc> itemFunCelulas;
        private List<DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCelMatEnc> itemMatCelulas;
        private Long produtoIntermediarioIdentificador;
        private Long roteiroProducaoIdentificador;
        private Double valorPrevisto;
        private Double valorTotal;
        private Long analisePrVendaProdPCPEncIdentificador;
    }

    /**
     * A function (labour) line of a productive cell.
     */
    @Getter
    @Setter
    public static class DTOAnalisePrVendaProdCelFunEnc {

        private Long identificador;
        private Short considerarQtdAnalisada;
        private Long funcaoIdentificador;
        private String nomeFuncao;
        private String observacao;
        private Double quantidade;
        private Short tipoInfFuncao;
        private Double valor;
        private Double valorTotal;
        private Double valorUnitario;
        private Long analisePrVendaProdCelPCPEncIdentificador;
    }

    /**
     * A material line of a productive cell, with the stock balance of its grade and the tokens of
     * the expression that gives its quantity.
     */
    @Getter
    @Setter
    public static class DTOAnalisePrVendaProdCelMatEnc {

        private List<StringToken> tokensExpressao;
        private Double estoque;
    }
}
