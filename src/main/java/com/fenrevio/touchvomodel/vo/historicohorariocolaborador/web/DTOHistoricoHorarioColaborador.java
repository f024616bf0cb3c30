/*
 * Links one collaborator to one work schedule by their ids, and the link row has its own
 * identifier.
 */
package com.fenrevio.touchvomodel.vo.historicohorariocolaborador.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOHistoricoHorarioColaborador {

    private Long identificador;
    private Long colaboradorIdentificador;
    private Long horarioTrabalhoIdentificador;
}
