package com.fenrevio.touchvomodel.vo.producaoapuracaoanaliseleite.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * The production of one day of a milk analysis assessment.
 */
@Getter
@Setter
public class DTOProducaoApuracaoAnaliseLeite {

    private Date dataProducao;
}
