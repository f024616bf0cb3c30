/*
 * The outer class is otherwise empty and holds DTONaturezaOperacaoEmpresaManifesto, which links
 * one empresaIdentificador to one naturezaOperacaoManifestoCteIdentificador.
 */
package com.fenrevio.touchvomodel.vo.naturezaoperacaomanifestocte.web;

import lombok.Getter;
import lombok.Setter;

public class DTONaturezaOperacaoManifestoCte {

    @Getter
    @Setter
    public static class DTONaturezaOperacaoEmpresaManifesto {

        private Long identificador;
        private Long empresaIdentificador;
        private Long naturezaOperacaoManifestoCteIdentificador;
    }
}
