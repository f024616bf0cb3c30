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
 * Photo taken at a customer visit check-in/check-out (from the mobile app), as Base64 text.
 */
@Entity
@Getter
@Setter
public class ArqFotosCheckinoutVisita implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Long idCheckinoutVisita;
    private Long idMobile;
    @Lob
    private String conteudoArquivo;
}
