package com.fenrevio.basementorxml.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class XMLEventoCTe {

    private String conteudoEnviado;
    private String conteudoRecebido;
    private Long idEvento;
}
