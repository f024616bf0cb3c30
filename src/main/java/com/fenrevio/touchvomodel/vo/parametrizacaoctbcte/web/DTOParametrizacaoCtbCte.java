/*
 * Namespace for five static nested DTOs, each pairing a String with a Long identificador. None of
 * these fields carries an annotation.
 */
package com.fenrevio.touchvomodel.vo.parametrizacaoctbcte.web;

import lombok.Getter;
import lombok.Setter;

public class DTOParametrizacaoCtbCte {

    @Getter
    @Setter
    public static class DTOParameCtbCteCategoriaPessoa {

        private String categoriaPessoa;
        private Long categoriaPessoaIdentificador;

        /**
         * Explicit no-argument constructor; it matches the default, since it is the only
         * constructor.
         */
        public DTOParameCtbCteCategoriaPessoa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParameCtbCteClassPessoa {

        private String classificacaoPessoa;
        private Long classificacaoPessoaIdentificador;

        public DTOParameCtbCteClassPessoa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParameCtbCteEmpresa {

        private String empresa;
        private Long empresaIdentificador;

        public DTOParameCtbCteEmpresa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParameCtbCteTipoOp {

        /**
         * Same String-plus-Long pattern as the other nested classes.
         */
        private String tipoOperacaoCte;
        private Long tipoOperacaoCteIdentificador;

        public DTOParameCtbCteTipoOp() {
        }
    }

    @Getter
    @Setter
    public static class DTOParameCtbModCte {

        private String modeloCte;
        private Long modeloCteIdentificador;

        public DTOParameCtbModCte() {
        }
    }
}
