/*
 * Mutable holder of two nullable Long ids, with Lombok-generated getters and setters and no logic
 * of its own.
 */
package com.fenrevio.touchvomodel.vo.cadastroexamecolaborador.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCadastroExameColaborador {

    private Long identificador;
    private Long colaboradorIdentificador;
}
