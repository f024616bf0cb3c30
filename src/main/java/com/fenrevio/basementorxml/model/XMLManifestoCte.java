/*
 * Entity keeping up to four XML texts of one MDF-e, each in its own Lob column, linked to the
 * manifest by idManifesto.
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
 * XML of an issued MDF-e (cargo manifest): document, authorization, cancellation request and its
 * answer.
 */
@Entity
@Getter
@Setter
public class XMLManifestoCte implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Identifier of the manifest the XML belongs to. No uniqueness is mapped, so one manifest can
     * have several rows.
     */
    private Long idManifesto;
    @Lob
    private String conteudoXML;
    @Lob
    private String conteudoAprovacao;
    @Lob
    private String conteudoPedCancelamento;
    @Lob
    private String conteudoCancelamento;
}
