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
 * XML of an issued CT-e: the signed document and the authorization returned by SEFAZ.
 */
@Entity
@Getter
@Setter
public class XMLCTe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Long idCTe;
    @Lob
    private String conteudoXML;
    @Lob
    private String conteudoAprovacao;
}
