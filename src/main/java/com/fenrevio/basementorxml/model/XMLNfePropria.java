package com.fenrevio.basementorxml.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class XMLNfePropria {

    private String conteudoAprovacao;
    private String conteudoXML;
    private Long idNotaPropria;
    private String xmlDpec;

    public XMLNfePropria() {
    }
}
