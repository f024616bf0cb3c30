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
    public static class DTOAnalisePrVendaProdEnc {
    }

    /**
     * A productive cell of the made-to-order part.
     */
    public static class DTOAnalisePrVendaProdCelEnc {
    }

    /**
     * A function (labour) line of a productive cell.
     */
    public static class DTOAnalisePrVendaProdCelFunEnc {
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
