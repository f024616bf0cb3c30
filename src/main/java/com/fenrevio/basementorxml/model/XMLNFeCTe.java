package com.fenrevio.basementorxml.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Getter;
import lombok.Setter;

/**
 * XML of a third-party NF-e, CT-e or NFS-e received through the SEFAZ distribution, kept by
 * access key with the parties' CNPJs.
 */
@Entity
@Getter
@Setter
public class XMLNFeCTe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chaveNFe;
    @Lob
    private String conteudoXML;
    private String cnpjEmitente;
    private String cnpjDestinatarioCliente;
    private String cnpjTransportador;
    private String cnpjTranspAgregado;
    private Date dataChegada;
    /**
     * 0 while the document was not yet imported.
     */
    private Integer flag;
}
