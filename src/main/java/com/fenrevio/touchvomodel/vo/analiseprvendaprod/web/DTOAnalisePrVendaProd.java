package com.fenrevio.touchvomodel.vo.analiseprvendaprod.web;

import com.fenrevio.basementortools.model.string.StringToken;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAnalisePrVendaProd {

    private List<Object> analises;
    private List<Object> cenarios;

    @Getter
    @Setter
    public static class DTOAnalisePrVendaProdCen {

        private DTOGraficoAnalisePrVendaCen composicaoCustos;
        private DTOGraficoAnalisePrVendaCen custoXVenda;
    }

    @Getter
    @Setter
    public static class DTOAnalisePrVendaProdCelMatEnc {

        private List<StringToken> tokensExpressao;
        private Double estoque;
    }
}
