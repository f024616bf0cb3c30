/*
 * Holds one additional-information value for a person relationship, tied to a technical-sheet
 * model item; valor and vlrPadraoSelecionado are Doubles, while valorObrigatorio is a String.
 */
package com.fenrevio.touchvomodel.vo.iteminfadicionalitemrelpes.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemInfAdicionalItemRelPes {

    private Long identificador;
    private String chave;
    private Long itensModeloFichaTecnicaIdentificador;
    private Long relacionamentoPessoaIdentificador;
    private Double valor;
    private String valorObrigatorio;
    private Double vlrPadraoSelecionado;
}
