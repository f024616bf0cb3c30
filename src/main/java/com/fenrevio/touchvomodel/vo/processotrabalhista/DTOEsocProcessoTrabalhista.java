package com.fenrevio.touchvomodel.vo.processotrabalhista;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocProcessoTrabalhista {

    private Long identificador;
    private Date competenciaFinal;
    private Date competenciaInicial;
    private String nrProcTrab;
}
