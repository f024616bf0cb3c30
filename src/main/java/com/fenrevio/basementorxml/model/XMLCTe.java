package com.fenrevio.basementorxml.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class XMLCTe {

    private String conteudoAprovacao;
    private String conteudoXML;
    private Long idCTe;
}
