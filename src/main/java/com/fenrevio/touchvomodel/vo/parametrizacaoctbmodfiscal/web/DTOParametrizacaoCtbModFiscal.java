/*
 * Namespace for seven static nested DTOs, each pairing a DTOToString-annotated String with a Long
 * identificador. Each one has Lombok accessors and an explicit no-argument constructor.
 */
package com.fenrevio.touchvomodel.vo.parametrizacaoctbmodfiscal.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import lombok.Getter;
import lombok.Setter;

public class DTOParametrizacaoCtbModFiscal {

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalCategoriaPessoa {

        /**
         * In every nested class here, only the String is annotated with DTOToString; the Long is
         * not.
         */
        @DTOToString
        private String categoriaPessoa;
        private Long categoriaPessoaIdentificador;

        /**
         * Only constructor; its behavior matches the implicit default.
         */
        public DTOParamCtbModFiscalCategoriaPessoa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalClassPessoa {

        @DTOToString
        private String classificacaoPessoa;
        private Long classificacaoPessoaIdentificador;

        public DTOParamCtbModFiscalClassPessoa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalEmpresa {

        @DTOToString
        private String empresa;
        private Long empresaIdentificador;

        public DTOParamCtbModFiscalEmpresa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalModeloFiscal {

        @DTOToString
        private String modeloFiscal;
        private Long modeloFiscalIdentificador;

        public DTOParamCtbModFiscalModeloFiscal() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalNatOperacao {

        @DTOToString
        private String naturezaOperacao;
        private Long naturezaOperacaoIdentificador;

        public DTOParamCtbModFiscalNatOperacao() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalSubEspecie {

        @DTOToString
        private String subEspecie;
        private Long subEspecieIdentificador;

        public DTOParamCtbModFiscalSubEspecie() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalUF {

        /**
         * Annotated the same way as the Strings in the other six nested classes.
         */
        @DTOToString
        private String unidadeFederativa;
        private Long unidadeFederativaIdentificador;

        public DTOParamCtbModFiscalUF() {
        }
    }
}
