package com.fenrevio.basementorxml.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class XMLEventoNFe {

    private String conteudoEnviado;
    private String conteudoRecebido;
}
