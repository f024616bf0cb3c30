/*
 * Serves only as a wrapper for two static nested holders. One links a group row to a document-type
 * id, the other holds a user row. The outer class has no state of its own.
 */
package com.fenrevio.touchvomodel.vo.grupo.web;

import lombok.Getter;
import lombok.Setter;

public class DTOGrupo {

    @Getter
    @Setter
    public static class DTOGrupoUsuariosTipoDoc {

        private Long identificador;
        private Long tipoDocIdentificador;
    }

    @Getter
    @Setter
    public static class DTOUsuario {

        private Long identificador;
        private Long loginIdentificador;
        private Long pessoaIdentificador;
        private Short ativo;
        private Long usuarioIdentificador;
    }
}
