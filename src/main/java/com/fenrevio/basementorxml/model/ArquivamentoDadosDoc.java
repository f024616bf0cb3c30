package com.fenrevio.basementorxml.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ArquivamentoDadosDoc {

    private String conteudoArquivo;
    private Long idArquivamentoDoc;

    public ArquivamentoDadosDoc() {
    }
}
