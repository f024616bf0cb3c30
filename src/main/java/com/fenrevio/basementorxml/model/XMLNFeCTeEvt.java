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
 * XML of an event of a third-party document received through the SEFAZ distribution, kept by NSU.
 */
@Entity
@Getter
@Setter
public class XMLNFeCTeEvt implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String nsu;
    private String chaveDoc;
    @Lob
    private String conteudoXML;
    private Date dataChegada;
}
