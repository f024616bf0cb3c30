package com.fenrevio.basementortools.tools.avaliadorexpressoes.model;

import java.util.ArrayList;
import java.util.List;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstAvaliacaoExpTpToken;
import lombok.Getter;
import lombok.Setter;

/**
 * Result of an expression evaluator: the value, the formula that gave it and the intermediate
 * values computed on the way.
 */
@Getter
@Setter
public class DTOResultCalcExpressoes {

    private DTOAvaliadorExpressoes avaliadorExpressoes;
    private DTOAvaliadorExpressoes.DTOFormula avaliadorExpressoesForm;
    private List<DTOToken> preExpressoes = new ArrayList<>();
    private Double resultado;

    @Getter
    @Setter
    public static class DTOToken {

        private String chave;
        private EnumConstAvaliacaoExpTpToken tipo;
        private Double valor;

        public DTOToken() {
        }

        public DTOToken(String chave, EnumConstAvaliacaoExpTpToken tipo, Double valor) {
            this.chave = chave;
            this.tipo = tipo;
            this.valor = valor;
        }
    }
}
