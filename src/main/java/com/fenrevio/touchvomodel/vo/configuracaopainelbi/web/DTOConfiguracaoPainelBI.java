package com.fenrevio.touchvomodel.vo.configuracaopainelbi.web;


public class DTOConfiguracaoPainelBI {

    public static class DTOConfiguracaoPainelBIGrupo {
    }

    public static class DTOConfiguracaoPainelBIItem {
    }

    public static class DTOConfiguracaoPainelBIUsuario {
    }
}
