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
 * XML of a supplier's NF-e imported as a purchase invoice, by access key.
 */
@Entity
@Getter
@Setter
public class XMLNfeTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chaveNFe;
    private Long idNotaTerceiros;
    @Lob
    private String conteudoXML;
}
