/*
 * Groups DTOItemOutrosTitulosFolha, a mutable bean of ten nullable Long fields and a list of
 * DTOTitulo that starts empty.
 */
package com.fenrevio.touchvomodel.vo.geracaooutrostitulosfolha.web;

import com.fenrevio.touchvomodel.vo.titulo.web.DTOTitulo;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOGeracaoOutrosTitulosFolha {

    @Getter
    @Setter
    public static class DTOItemOutrosTitulosFolha {

        private Long identificador;
        private Long aberturaPeriodoFgtsIdentificador;
        private Long aberturaPeriodoIrrfIdentificador;
        private Long calculoInssEmpresaIdentificador;
        private Long esocValores5011Identificador;
        private Long feriasColaboradorIdentificador;
        private Long geracaoOutrosTitulosFolhaIdentificador;
        private Long recisaoIdentificador;
        private Long terminoTSVIdentificador;
        private Long tipoCalculoEventoIdentificador;
        /**
         * Lombok's getter returns this same list, so callers can add entries in place; a setter
         * call replaces it, and that call can store null.
         */
        private List<DTOTitulo> titulos = new ArrayList<>();
    }
}
