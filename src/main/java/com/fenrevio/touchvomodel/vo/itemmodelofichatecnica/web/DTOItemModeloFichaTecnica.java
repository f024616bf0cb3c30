/*
 * Describes one item of a technical-sheet model: description, suggested value, sequence number,
 * item type and an Integer maximum; campoObrigatorio is a String, not a Boolean.
 */
package com.fenrevio.touchvomodel.vo.itemmodelofichatecnica.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemModeloFichaTecnica {

    private Long identificador;
    private String campoObrigatorio;
    private String descricao;
    private String valorSugerido;
    private Integer nrSequencial;
    private Short itemCompoeAnalise;
    private Integer valorMaximo;
    private Long tipoItemFichaTecnicaIdentificador;
}
