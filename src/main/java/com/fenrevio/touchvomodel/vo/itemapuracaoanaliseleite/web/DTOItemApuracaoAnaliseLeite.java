package com.fenrevio.touchvomodel.vo.itemapuracaoanaliseleite.web;

import lombok.Getter;
import lombok.Setter;

/**
 * An analysis point of a milk analysis assessment.
 */
@Getter
@Setter
public class DTOItemApuracaoAnaliseLeite {

    private Long pontoAnaliseLeiteIdentificador;
}
