/*
 * Holds a tree of values that other code fills in. The root has eight scalar fields and two lists,
 * each DTOEstabelecimentos has three lists of its own, and each DTOLotacaoTributaria has a list of
 * DTOInssCategoriaTrabalhador rows. Nothing here derives any total from the children; every field
 * is set on its own. All lists start as empty ArrayLists, so a new tree can be walked without null
 * checks until a setter stores null. Lombok's class-level annotations do not reach nested types,
 * so each nested class carries its own.
 */
package com.fenrevio.touchvomodel.vo.esocvalores5011;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTotalizadorInss {

    private List<DTODebitoApuradoGeral> esocValoresOutrasEntidades = new ArrayList<>();
    private List<DTOEstabelecimentos> estabelecimentos = new ArrayList<>();
    private String classificacaoTributaria;
    /**
     * debitoApurado is a String while the other amounts here are Double, so it cannot be summed
     * without parsing.
     */
    private String debitoApurado;
    private Double fatorMes;
    private Double salarioFamilia;
    private Double salarioMaternidade;
    private Double saldoAPagar;
    private Double totalCalculado;
    private Double totalDescontado;

    public DTOTotalizadorInss() {
    }

    @Getter
    @Setter
    public static class DTODebitoApuradoGeral {

        private String codigoReceita;
        private Double valor;

        public DTODebitoApuradoGeral() {
        }
    }

    @Getter
    @Setter
    public static class DTOEstabelecimentos {

        private List<DTOAquisicaoRural> basesAquiProdRural = new ArrayList<>();
        private List<DTOLotacaoTributaria> lotacoes = new ArrayList<>();
        private List<DTODebitoApuradoEstabelecimento> valoresDevidos = new ArrayList<>();
        private String cnpj;
        private String estabelecimento;
        /**
         * DTOAquisicaoRural, DTODebitoApuradoEstabelecimento and DTOLotacaoTributaria rows each
         * carry their own idEstabelecimento too; nothing here copies this value down to them, so
         * each copy is set separately.
         */
        private Long idEstabelecimento;

        public DTOEstabelecimentos() {
        }

        @Getter
        @Setter
        public static class DTOAquisicaoRural {

            private Long idEstabelecimento;
            private Short indAquisicao;
            private Double inssCalculado;
            /**
             * inssDescontado, ratCalculado, ratDescontado, senarCalculado and senarDescontado are
             * Strings, while inssCalculado and vlrAquisicao are Double.
             */
            private String inssDescontado;
            private String ratCalculado;
            private String ratDescontado;
            private String senarCalculado;
            private String senarDescontado;
            private Double vlrAquisicao;

            public DTOAquisicaoRural() {
            }
        }

        @Getter
        @Setter
        public static class DTODebitoApuradoEstabelecimento {

            private String codigoReceita;
            private Long idEstabelecimento;
            private Double valor;

            public DTODebitoApuradoEstabelecimento() {
            }
        }

        @Getter
        @Setter
        public static class DTOLotacaoTributaria {

            private List<DTOInssCategoriaTrabalhador> basesRetorno = new ArrayList<>();
            private String codigo;
            private String codigoTerceiros;
            private String fpas;
            private Long idEstabelecimento;
            /**
             * Each DTOInssCategoriaTrabalhador in basesRetorno also holds an idLotacao; the two
             * are set independently and nothing checks that they match.
             */
            private Long idLotacao;
            private String lotacaoTributaria;

            public DTOLotacaoTributaria() {
            }

            @Getter
            @Setter
            public static class DTOInssCategoriaTrabalhador {

                /**
                 * baseCalculo and the three bc fields are Strings, unlike the Double salario,
                 * senat and sest fields below.
                 */
                private String baseCalculo;
                private String bc15anos;
                private String bc20anos;
                private String bc25anos;
                private String categoria;
                private Long idLotacao;
                private Double salarioFamilia;
                private Double salarioMaternidade;
                private Double senatCalculado;
                private Double senatDescontado;
                private Double sestCalculado;
                private Double sestDescontado;

                public DTOInssCategoriaTrabalhador() {
                }
            }
        }
    }
}
