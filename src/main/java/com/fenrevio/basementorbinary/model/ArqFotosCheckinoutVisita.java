package com.fenrevio.basementorbinary.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ArqFotosCheckinoutVisita {

    private String conteudoArquivo;
    private Long idCheckinoutVisita;
    private Long idMobile;

    public ArqFotosCheckinoutVisita() {
    }
}
