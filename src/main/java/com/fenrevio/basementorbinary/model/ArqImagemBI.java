package com.fenrevio.basementorbinary.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ArqImagemBI {

    private String conteudoArquivo;
    private Long idDocumento;
}
