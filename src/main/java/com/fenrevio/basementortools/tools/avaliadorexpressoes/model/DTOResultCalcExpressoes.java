package com.fenrevio.basementortools.tools.avaliadorexpressoes.model;

import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstAvaliacaoExpTpToken;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOResultCalcExpressoes {

    private AvaliadorExpressoes avaliadorExpressoes;
    private String avaliadorExpressoesForm;
    private String preExpressoes;
    private Double resultado;

    @Getter
    @Setter
    public static class DTOToken {

        private String chave;
        private EnumConstAvaliacaoExpTpToken tipo;
        private Double valor;
    }
}
