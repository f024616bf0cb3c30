package com.fenrevio.basementorxml.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class XMLManifestoCte {

    private String conteudoAprovacao;
    private String conteudoCancelamento;
    private String conteudoPedCancelamento;
    private String conteudoXML;
}
