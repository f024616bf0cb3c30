/*
 * Mutable holder that pairs a record's own Long id with a collaborator's Long id, read and written
 * only through Lombok-generated getters and setters.
 */
package com.fenrevio.touchvomodel.vo.cadastroestabilidadescolaboradores.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCadastroEstabilidadesColaboradores {

    private Long identificador;
    private Long colaboradorIdentificador;
}
