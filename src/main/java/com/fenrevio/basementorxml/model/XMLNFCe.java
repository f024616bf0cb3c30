/*
 * Entity holding an NFC-e's signed XML and its authorization, linked to the NFC-e by idNFCe.
 */
package com.fenrevio.basementorxml.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Getter;
import lombok.Setter;

/**
 * XML of an issued NFC-e: the signed document and its authorization.
 */
@Entity
@Getter
@Setter
public class XMLNFCe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Nothing mapped here keeps this unique, so more than one row can point to the same NFC-e.
     */
    private Long idNFCe;
    @Lob
    private String conteudoXML;
    @Lob
    private String conteudoAprovacao;
}
