package com.fenrevio.basementorbinary.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PreferenciasTabela {

    private String colunas;
    private String key;
    private String controllerNodo;
    private Long usuarioIdentificador;

    public PreferenciasTabela() {
    }
}
