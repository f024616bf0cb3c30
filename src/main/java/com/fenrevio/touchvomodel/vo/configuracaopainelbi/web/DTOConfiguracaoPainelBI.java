/*
 * Groups three nested Lombok beans under one outer class. Each nested bean links a
 * configuracaoPainelBI, or one of its lines, to something by identifier. The groups and users link
 * to configuracaoPainelBIIdentificador. The items link to configuracaoPainelBILinhaIdentificador
 * and a BI or component preference.
 */
package com.fenrevio.touchvomodel.vo.configuracaopainelbi.web;

import lombok.Getter;
import lombok.Setter;

/**
 * The outer class has no fields or accessors; only the nested types are used as beans.
 */
public class DTOConfiguracaoPainelBI {

    @Getter
    @Setter
    public static class DTOConfiguracaoPainelBIGrupo {

        private Long identificador;
        private Long configuracaoPainelBIIdentificador;
        private Long grupoUsuariosIdentificador;
    }

    /**
     * An item sits in a line, not directly in the panel, and tamanhoColunas gives its width as a
     * Short.
     */
    @Getter
    @Setter
    public static class DTOConfiguracaoPainelBIItem {

        private Long identificador;
        private Long businessIntelligencePrefIdentificador;
        private Long configuracaoPainelBILinhaIdentificador;
        private String descricao;
        private Long smartComponentPrefIdentificador;
        private Short tamanhoColunas;
    }

    /**
     * Same shape as the group link but with usuarioIdentificador.
     */
    @Getter
    @Setter
    public static class DTOConfiguracaoPainelBIUsuario {

        private Long identificador;
        private Long configuracaoPainelBIIdentificador;
        private Long usuarioIdentificador;
    }
}
