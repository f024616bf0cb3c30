/*
 * Groups a date range with two result lists, exposed through Lombok accessors and holding no
 * logic.
 */
package com.fenrevio.touchvomodel.vo.apuracaoanaliseleite.web;

import com.fenrevio.touchvomodel.vo.itemapuracaoanaliseleite.web.DTOItemApuracaoAnaliseLeite;
import com.fenrevio.touchvomodel.vo.producaoapuracaoanaliseleite.web.DTOProducaoApuracaoAnaliseLeite;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOApuracaoAnaliseLeite {

    private Date dataFinal;
    private Date dataInicial;
    /**
     * Both lists start empty rather than null, so callers can add items through the getter right
     * away.
     */
    private List<DTOItemApuracaoAnaliseLeite> itensApuracao = new ArrayList<>();
    private List<DTOProducaoApuracaoAnaliseLeite> producaoApuracao = new ArrayList<>();
}
