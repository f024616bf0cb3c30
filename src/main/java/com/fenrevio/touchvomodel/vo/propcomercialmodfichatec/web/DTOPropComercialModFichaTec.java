/*
 * Attaches a technical-sheet model to a commercial proposal and holds the filled item values. The
 * item list starts empty, and each item refers back through propComercialModFichaTecIdentificador.
 */
package com.fenrevio.touchvomodel.vo.propcomercialmodfichatec.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPropComercialModFichaTec {

    private Long identificador;
    private Long modeloFichaTecnicaIdentificador;
    private Long propComercialIdentificador;
    private List<DTOPropComercialModFichaTec.DTOPropComercialModFichaTecItem> itensModFichaTecnica = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOPropComercialModFichaTecItem {

        private Long identificador;
        private String chave;
        private Long itensModeloFichaTecnicaIdentificador;
        private Long propComercialModFichaTecIdentificador;
        /**
         * valor is numeric while valorObrigatorio is a String; both are nullable.
         */
        private Double valor;
        private String valorObrigatorio;
    }
}
