package com.fenrevio.basementorbinary.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ArquivamentoDadosFile {

    private String conteudoArquivo;
    private Long idArquivamentoDocItem;

    public ArquivamentoDadosFile() {
    }
}
