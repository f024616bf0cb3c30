/*
 * Carries a smart component's package/class name, source code and bytecode as Strings. Nested
 * beans hold link rows to user groups and nodes, and a parameter type whose children nest
 * recursively.
 */
package com.fenrevio.touchvomodel.vo.smartcomponent.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOSmartComponent {

    private String pacoteClasse;
    private String sourceCode;
    /**
     * The bytecode is held as a String, so binary content has to be encoded as text before it is
     * set.
     */
    private String classBytecode;

    @Getter
    @Setter
    public static class DTOSmartComponentGrUsu {

        private Long identificador;
        private Long grupoUsuariosIdentificador;
        private Long smartComponenteIdentificador;
    }

    @Getter
    @Setter
    public static class DTOSmartComponentNodo {

        private Long identificador;
        private Long nodoIdentificador;
        private Long smartComponenteIdentificador;
    }

    @Getter
    @Setter
    public static class DTOSmartComponentParams {

        private String chaveParametro;
        private String classeParametro;
        private String classePesquisa;
        private String metodoPesquisa;
        private String permiteInfMultiplosObjetos;
        /**
         * Null by default, and each child may have its own children, forming a parameter tree.
         */
        private List<DTOSmartComponent.DTOSmartComponentParams> smartComponentsParamsFilhos;
        private Short tipoInfValor;
        private String valorExpressao;
        private String valorParametro;
        private String descricaoValor;
    }
}
