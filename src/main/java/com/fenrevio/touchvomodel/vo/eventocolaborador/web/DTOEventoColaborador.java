package com.fenrevio.touchvomodel.vo.eventocolaborador.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEventoColaborador {

    private Short ativo;
    private Date dataFinal;
    private Date dataInicial;
    private String tipoOcorrencia;
    private String tipoDeEvento;
}
