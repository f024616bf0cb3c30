/*
 * Holds an item for execution: a Short tipo, a descricao and a String content.
 */
package com.fenrevio.touchvomodel.vo.configuracaopainelbi.execucao.v2;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConfigPainelBIItemExec {

    private String content;
    private String descricao;
    private Long identificador;
    private Short tipo;

    public DTOConfigPainelBIItemExec() {
    }
}
