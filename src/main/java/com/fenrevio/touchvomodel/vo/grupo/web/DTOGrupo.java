package com.fenrevio.touchvomodel.vo.grupo.web;


public class DTOGrupo {

    public static class DTOGrupoUsuariosTipoDoc {
    }

    public static class DTOUsuario {
    }
}
