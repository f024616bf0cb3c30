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
 * Image of a report (BI) or smart component of the repository, as hex text, by document number
 * and repository type.
 */
@Entity
@Getter
@Setter
public class ArqImagemBI implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Long idDocumento;
    private Short tipo;
    @Lob
    private String conteudoArquivo;
}
