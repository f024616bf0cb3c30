package com.fenrevio.touchvomodel.vo.analiseprvendaprod.web;

import com.fenrevio.basementortools.model.string.StringToken;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A sale price analysis of a product: the product and its price table row, the made-to-order part,
 * its sub-analyses and its scenarios.
 */
@Getter
@Setter
public class DTOAnalisePrVendaProd {

    private Long identificador;
    private DTOAnalisePrVendaProdEnc analisePrVendaPCPEnc;
    private List<DTOAnalisePrVendaProdSub> analises;
    private List<DTOAnalisePrVendaProdCen> cenarios;
    private String escolhido;
    private Long preTabelaPrecoBaseProdutoIdentificador;
    private Long produtoIdentificador;
    private String produtoNome;
    private Double quantidade;
    private Long tabelaPrecoBaseProdutoIdentificador;
    private Double valorTotal;
    private Long analisePaiIdentificador;
    private Date dataCadastro;
    private String descricao;
    private Long empresaIdentificador;
    private Long gradeCorIdentificador;
    private Double toleranciaPrecoAbaixo;
    private Double toleranciaPrecoAcima;

    /**
     * A scenario of the analysis: its expression, variable table and variables, its result and its
     * charts.
     */
    @Getter
    @Setter
    public static class DTOAnalisePrVendaProdCen {

        private Long identificador;
        private Long analisePrVendaProdTabIdentificador;
        private Long avaliadorExpressoesIdentificador;
        private Short cenarioEscolhido;
        private String descricao;
        private Short informarManual;
        private Double resultado;
        private Short tipoAnalise;
        private List<DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCenVar> variaveis;
        private DTOGraficoAnalisePrVendaCen composicaoCustos;
        private DTOGraficoAnalisePrVendaCen custoXVenda;
    }

    /**
     * A variable of a scenario, which wins over the table's variable of the same name.
     */
    @Getter
    @Setter
    public static class DTOAnalisePrVendaProdCenVar {

        private Long identificador;
        private String descricao;
        private String tipo;
        private Double valor;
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
        private List<DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCelOutrosEnc> itemOutros;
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
     * A line of other costs of a productive cell.
     */
    @Getter
    @Setter
    public static class DTOAnalisePrVendaProdCelOutrosEnc {

        private Long identificador;
        private String aplicarQuantidadeAnalisada;
        private String descricao;
        private String observacao;
        private Double quantidade;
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

        private Long identificador;
        private Double altura;
        private List<DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCelMatEncCaract> caracteristicas;
        private String codAuxiliarGrade;
        private Double comprimento;
        private Short considerarQtdAnalisada;
        private String descricaoGrade;
        private Long gradeCorIdentificador;
        private Double largura;
        private String observacao;
        private Double pesoBruto;
        private Double pesoLiquido;
        private String producaoPropria;
        private Double quantidade;
        private Double quantidadeRef;
        private Short tipoGradeInf;
        private String unidMedidaGrade;
        private Double valor;
        private Double valorTotal;
        private Double valorUnitario;
        private Double volume;
        private Long analisePrVendaProdCelPCPEncIdentificador;
        private List<StringToken> tokensExpressao;
        private Double estoque;
    }

    /**
     * A characteristic (a measure by its key) of a material line.
     */
    @Getter
    @Setter
    public static class DTOAnalisePrVendaProdCelMatEncCaract {

        private Long identificador;
        private String chave;
        private Double valor;
    }
}
