package com.fenrevio.basementorbinary.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InfAdicionaisImagemPes {

    private String hexFotoPessoa;
    private String descricao;
    private Long idInfAdicional;

    public InfAdicionaisImagemPes() {
    }
}
