/*
 * Holds one default value, with its description, offered for a technical-sheet model item linked
 * by itemModeloFichaTecnicaIdentificador.
 */
package com.fenrevio.touchvomodel.vo.itemmodfichatecvlrpad.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemModFichaTecVlrPad {

    private String descricao;
    private Long identificador;
    private Long itemModeloFichaTecnicaIdentificador;
    private String valor;

    public DTOItemModFichaTecVlrPad() {
    }
}
