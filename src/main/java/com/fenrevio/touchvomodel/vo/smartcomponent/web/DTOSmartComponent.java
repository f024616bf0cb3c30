package com.fenrevio.touchvomodel.vo.smartcomponent.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOSmartComponent {

    private String pacoteClasse;
    private String sourceCode;
    private String classBytecode;

    public static class DTOSmartComponentGrUsu {
    }

    public static class DTOSmartComponentNodo {
    }

    @Getter
    @Setter
    public static class DTOSmartComponentParams {

        private String chaveParametro;
        private String classeParametro;
        private String classePesquisa;
        private String metodoPesquisa;
        private String permiteInfMultiplosObjetos;
        private List<DTOSmartComponent.DTOSmartComponentParams> smartComponentsParamsFilhos;
        private Short tipoInfValor;
        private String valorExpressao;
        private String valorParametro;
        private String descricaoValor;
    }
}
