package com.fenrevio.basementorbinary.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ArqFotoColaborador {

    private byte[] foto;
    private Long idColaborador;

    public ArqFotoColaborador() {
    }
}
