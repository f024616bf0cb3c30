package com.fenrevio.basementorclientwebservices.averbacaocte.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Retorno {

    private String averbado;
    private String motivo;
    private String protocolo;
    private String status;
    private String uf;
}
