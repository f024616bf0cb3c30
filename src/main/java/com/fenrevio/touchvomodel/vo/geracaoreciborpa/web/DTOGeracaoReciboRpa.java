package com.fenrevio.touchvomodel.vo.geracaoreciborpa.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOGeracaoReciboRpa {

    private Long colaboradorIdentificador;
    private Date dataPagamento;
    private Long identificador;
    private Date periodoFolha;
    private Long tipoCalculoEventoIdentificador;
}
