/*
 * A compact view of equipment: a code, a Long identificador and a name, each null until set.
 */
package com.fenrevio.touchvomodel.vo.equipamento;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEquipamentoRes {

    private String codigo;
    private Long identificador;
    private String nome;

    public DTOEquipamentoRes() {
    }
}
