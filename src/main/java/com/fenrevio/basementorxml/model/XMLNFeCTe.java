package com.fenrevio.basementorxml.model;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class XMLNFeCTe {

    private String chaveNFe;
    private String conteudoXML;
    private Long identificador;
    private String cnpjDestinatarioCliente;
    private String cnpjEmitente;
    private String cnpjTranspAgregado;
    private String cnpjTransportador;
    private Date dataChegada;
    private Integer flag;

    public XMLNFeCTe() {
    }
}
