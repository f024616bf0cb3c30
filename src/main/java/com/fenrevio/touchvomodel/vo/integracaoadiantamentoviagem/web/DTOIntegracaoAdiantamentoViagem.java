package com.fenrevio.touchvomodel.vo.integracaoadiantamentoviagem.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOIntegracaoAdiantamentoViagem {

    private Long identificador;
    private Date dataFinal;
    private Date dataInicial;
}
