package com.fenrevio.basementorxml.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class XMLNfeTerceiros {

    private String conteudoXML;
    private Long idNotaTerceiros;
    private String chaveNFe;

    public XMLNfeTerceiros() {
    }
}
