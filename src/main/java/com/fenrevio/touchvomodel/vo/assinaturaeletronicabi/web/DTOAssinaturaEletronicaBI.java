/*
 * The outer class holds no state and serves only as a namespace for the nested
 * DTOAssinaturaEletBIPrefBI.
 */
package com.fenrevio.touchvomodel.vo.assinaturaeletronicabi.web;

import lombok.Getter;
import lombok.Setter;

public class DTOAssinaturaEletronicaBI {

    @Getter
    @Setter
    public static class DTOAssinaturaEletBIPrefBI {

        private Long identificador;
        private Long assinaturaEletronicaBIIdentificador;
        private Long businessIntelligencePrefIdentificador;
        /**
         * Layout values here are Float rather than Double; their units are not defined in this
         * class.
         */
        private Float alturaQuadroAssinatura;
        private Float deslocamentoHorX;
        private Float deslocamentoVertY;
        private Float larguraQuadroAssinatura;
        private Float posicaoX;
        private Float posicaoY;
        private Float tamanhoFonte;
    }
}
