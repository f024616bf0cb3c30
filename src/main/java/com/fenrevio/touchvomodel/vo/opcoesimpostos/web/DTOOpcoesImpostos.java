/*
 * Acts only as a namespace for six static nested DTOs, each with Lombok accessors; the outer class
 * has no fields. Only DTOLancamentosRegistrosEcf holds lists, whose element types are two of the
 * other nested classes, so a populated instance forms a two-level structure.
 */
package com.fenrevio.touchvomodel.vo.opcoesimpostos.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOOpcoesImpostos {

    @Getter
    @Setter
    public static class DTOFatosContabeis {

        private Long identificador;
        private Long componentesPatrimonioLiquidoIdentificador;
        private Long planoContaIdentificador;
    }

    /**
     * Holds two lists, itemParteB and planoConta, plus several single Long fields; both lists are
     * null until set.
     */
    @Getter
    @Setter
    public static class DTOLancamentosRegistrosEcf {

        private Long identificador;
        /**
         * Element type is DTOLancamentosRegistrosEcfSecfTabelaDinamica, despite the field's
         * different name.
         */
        private List<DTOOpcoesImpostos.DTOLancamentosRegistrosEcfSecfTabelaDinamica> itemParteB;
        private Long itemTabelaDinamicaIdentificador;
        private Long parametrizacaoM300Identificador;
        private Long parametrizacaoM350Identificador;
        /**
         * Element type is DTOLancamentosRegistrosEcfPlanoConta; each element carries its own
         * tipoSaldo Short.
         */
        private List<DTOOpcoesImpostos.DTOLancamentosRegistrosEcfPlanoConta> planoConta;
        private Long parametrizacaoL210Identificador;
        private Long parametrizacaoN630Identificador;
        private Long parametrizacaoN670Identificador;
    }

    /**
     * Element of planoConta; tipoSaldo is a Short with no allowed values defined here.
     */
    @Getter
    @Setter
    public static class DTOLancamentosRegistrosEcfPlanoConta {

        private Long identificador;
        private Long planoContaIdentificador;
        private Short tipoSaldo;
        private Long lancamentosRegistrosEcfIdentificador;
    }

    /**
     * Element of itemParteB; it carries two Long fields beside its own identificador.
     */
    @Getter
    @Setter
    public static class DTOLancamentosRegistrosEcfSecfTabelaDinamica {

        private Long identificador;
        private Long lancamentosRegistrosEcfIdentificador;
        private Long secfTabelaDinamicaIdentificador;
    }

    @Getter
    @Setter
    public static class DTOOpcoesImpostosSocPart {

        private Long identificador;
        private Long opcoesImpostosIdentificador;
        private Long pessoaIdentificador;
    }

    /**
     * tipoLancamento is a Short, so null stays distinct from 0.
     */
    @Getter
    @Setter
    public static class DTOPcSpedPisCofins {

        private Long identificador;
        private Long planoContaIdentificador;
        private Short tipoLancamento;
        private Long spedContribuicaoPlanoContaIdentificador;
    }
}
