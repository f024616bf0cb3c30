/*
 * Entity holding the two XML texts of one NF-e event, linked to the event by idEvento.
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
 * XML of an NF-e event: the request sent and the answer received.
 */
@Entity
@Getter
@Setter
public class XMLEventoNFe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Nothing mapped here keeps this unique. ServiceXMLEventoNFeImpl returns the row with the
     * highest identificador for a given idEvento.
     */
    private Long idEvento;
    @Lob
    private String conteudoEnviado;
    @Lob
    private String conteudoRecebido;
}
