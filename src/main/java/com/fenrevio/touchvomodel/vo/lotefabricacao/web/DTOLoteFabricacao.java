/*
 * The outer class has no fields and only holds DTOFichaTecnicaLoteFabricacao, which owns a list of
 * DTOValoresFichaLoteFab rows.
 */
package com.fenrevio.touchvomodel.vo.lotefabricacao.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOLoteFabricacao {

    @Getter
    @Setter
    public static class DTOFichaTecnicaLoteFabricacao {

        private Long identificador;
        private Long ajusteEstoqueIdentificador;
        private Long modeloFichaTecnicaIdentificador;
        private Long loteFabricacaoIdentificador;
        private Long usuarioIdentificador;
        /**
         * Empty rather than null until a setter replaces it; nothing here sets each row's
         * fichaTecnicaIdentificador from this sheet's identificador.
         */
        private List<DTOLoteFabricacao.DTOValoresFichaLoteFab> valoresFicha = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class DTOValoresFichaLoteFab {

        private Long identificador;
        private Long itemModeloFichaTecnicaIdentificador;
        private String valor;
        private String chave;
        private Long fichaTecnicaIdentificador;
        private String valorObrigatorio;
    }
}
