/*
 * JPA entity row storing the proof of one failed NF-e delivery, linked to its event by identifier.
 */
package com.fenrevio.basementorbinary.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Getter;
import lombok.Setter;

/**
 * Proof (image as Base64 text) of a failed NF-e delivery event.
 */
@Entity
@Getter
@Setter
public class ArqEvtInsucessoEntregaNFe implements InterfaceVO {

    /**
     * Sequence key; lookups by event take the highest one as the current proof.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Services query this field by its name as a string, so a rename breaks them.
     */
    @Column(name = "id_evt_insucesso_ent_nfe")
    private Long idEvtInsucessoEntregaNFe;
    @Lob
    private String comprovante;
}
