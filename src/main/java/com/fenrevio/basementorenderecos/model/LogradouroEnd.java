package com.fenrevio.basementorenderecos.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LogradouroEnd {

    private String bairro;
    private String cep;
    private String descricao;
}
