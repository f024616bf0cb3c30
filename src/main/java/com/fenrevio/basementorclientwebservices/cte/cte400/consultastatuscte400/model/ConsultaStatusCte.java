package com.fenrevio.basementorclientwebservices.cte.cte400.consultastatuscte400.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConsultaStatusCte {

    private String ambiente;
    private String codigoStatus;
    private String motivo;
    private String observacao;
    private String uf;
    private String mensagemProcessada;
}
