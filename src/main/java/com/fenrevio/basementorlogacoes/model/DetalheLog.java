package com.fenrevio.basementorlogacoes.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DetalheLog {

    private String descricao;
    private String valor;
    private String valorAnterior;
}
