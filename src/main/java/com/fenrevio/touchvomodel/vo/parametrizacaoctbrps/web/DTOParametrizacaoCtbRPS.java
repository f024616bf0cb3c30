/*
 * Namespace for four static nested DTOs, each pairing a String with a Long identificador, with
 * Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.parametrizacaoctbrps.web;

import lombok.Getter;
import lombok.Setter;

public class DTOParametrizacaoCtbRPS {

    @Getter
    @Setter
    public static class DTOParameCtbRPSCategoriaPessoa {

        private String categoriaPessoa;
        private Long categoriaPessoaIdentificador;

        /**
         * Only constructor in this class, so it behaves as the default does.
         */
        public DTOParameCtbRPSCategoriaPessoa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParameCtbRPSClassPessoa {

        private String classificacaoPessoa;
        private Long classificacaoPessoaIdentificador;

        public DTOParameCtbRPSClassPessoa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParameCtbRPSEmpresa {

        private String empresa;
        private Long empresaIdentificador;

        public DTOParameCtbRPSEmpresa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParameCtbRPSModRps {

        /**
         * Same String-plus-Long pattern, with no annotation.
         */
        private String modeloRps;
        private Long modeloRpsIdentificador;

        public DTOParameCtbRPSModRps() {
        }
    }
}
