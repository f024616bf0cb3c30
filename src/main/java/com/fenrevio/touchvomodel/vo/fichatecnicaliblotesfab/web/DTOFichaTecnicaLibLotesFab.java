/*
 * Holds three Long fields and a list of nested DTOValoresFichaLibLotesFab rows in a mutable Lombok
 * bean.
 */
package com.fenrevio.touchvomodel.vo.fichatecnicaliblotesfab.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOFichaTecnicaLibLotesFab {

    private Long identificador;
    private Long modeloFichaTecnicaIdentificador;
    private Long liberacaoLotesFabIdentificador;
    /**
     * Starts empty; Lombok's getter returns this list itself, so adding to the returned list
     * changes the bean.
     */
    private List<DTOFichaTecnicaLibLotesFab.DTOValoresFichaLibLotesFab> valoresFichaLibLotesFab = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOValoresFichaLibLotesFab {

        private Long identificador;
        private String chave;
        /**
         * A plain Long that nothing here sets from the parent's identificador.
         */
        private Long fichaTecnicaLibLotesFabIdentificador;
        private Long itemModeloFichaTecnicaIdentificador;
        private String valorObrigatorio;
    }
}
