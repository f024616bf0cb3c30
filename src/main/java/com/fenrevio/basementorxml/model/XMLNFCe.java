package com.fenrevio.basementorxml.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class XMLNFCe {

    private String conteudoAprovacao;
    private String conteudoXML;
    private Long idNFCe;
}
