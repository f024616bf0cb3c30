package com.fenrevio.basementorxml.model;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class XMLNFeCTeEvt {

    private String chaveDoc;
    private String conteudoXML;
    private Date dataChegada;
    private String nsu;

    public XMLNFeCTeEvt() {
    }
}
