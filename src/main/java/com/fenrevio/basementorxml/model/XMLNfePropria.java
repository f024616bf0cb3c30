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
 * XML of an issued NF-e: the signed document, its authorization and, in contingency, the DPEC.
 */
@Entity
@Getter
@Setter
public class XMLNfePropria implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Long idNotaPropria;
    @Lob
    private String conteudoXML;
    @Lob
    private String conteudoAprovacao;
    @Lob
    private String xmlDpec;
}
