package com.fenrevio.basementorbinary.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Getter;
import lombok.Setter;

/**
 * Main image (thumbnail) of a report or smart component of the repository, as hex text.
 */
@Entity
@Getter
@Setter
public class ArqImagemPrincipalBI implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Long documento;
    private Short tipo;
    @Lob
    private String hexImagem;
}
