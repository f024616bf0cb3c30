/*
 * JPA entity holding one check list item photo, tagged with the mobile app's own identifier so a
 * resent photo can be found.
 */
package com.fenrevio.basementorbinary.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Getter;
import lombok.Setter;

/**
 * Photo attached to a check list item, as Base64 text.
 */
@Entity
@Getter
@Setter
public class ArqFotosItemCheckList implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Long idItemCheckList;
    /**
     * Decimal column of 18 digits with no fraction; callers holding a Long convert with
     * BigInteger.valueOf before querying.
     */
    @Column(precision = 18, scale = 0)
    private BigInteger idMobile;
    @Lob
    private String conteudoArquivo;
}
