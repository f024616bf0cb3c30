package com.fenrevio.touchvomodel.vo.apuracaoanaliseleite.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOApuracaoAnaliseLeite {

    private Date dataFinal;
    private Date dataInicial;
    private List<Object> itensApuracao;
    private List<Object> producaoApuracao;
}
