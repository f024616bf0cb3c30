package com.fenrevio.basementorservice.model.bi;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BIParamPrefUser {

    private String chave;
    private Short opcao;
    private Short tipo;
    private String valor1;
    private String valor2;

    public BIParamPrefUser() {
    }
}
