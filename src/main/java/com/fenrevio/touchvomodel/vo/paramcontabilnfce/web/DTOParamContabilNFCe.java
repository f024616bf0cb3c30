/*
 * Namespace for three static nested DTOs, each pairing a String with a Long identificador. Only
 * the String in each pair carries the DTOToString annotation.
 */
package com.fenrevio.touchvomodel.vo.paramcontabilnfce.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import lombok.Getter;
import lombok.Setter;

public class DTOParamContabilNFCe {

    @Getter
    @Setter
    public static class DTOParamContabilNFCeCatPessoa {

        /**
         * Annotated with DTOToString, while its Long sibling is not.
         */
        @DTOToString
        private String categoriaPessoa;
        private Long categoriaPessoaIdentificador;

        /**
         * Explicit no-argument constructor; with no other constructor declared, it matches the
         * default.
         */
        public DTOParamContabilNFCeCatPessoa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamContabilNFCeClassPessoa {

        @DTOToString
        private String classificacaoPessoa;
        private Long classificacaoPessoaIdentificador;

        public DTOParamContabilNFCeClassPessoa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamContabilNFCeEmpresa {

        @DTOToString
        private String empresa;
        private Long empresaIdentificador;

        public DTOParamContabilNFCeEmpresa() {
        }
    }
}
