/*
 * JPA entity holding an employee's photo as raw bytes in a large-object column, linked to the
 * employee by identifier.
 */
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
 * Photo of an employee.
 */
@Entity
@Getter
@Setter
public class ArqFotoColaborador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Lookups take the highest identificador per employee as the current photo.
     */
    private Long idColaborador;
    @Lob
    private byte[] foto;
}
