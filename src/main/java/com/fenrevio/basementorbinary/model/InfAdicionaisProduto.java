/*
 * JPA entity holding the main image of a product's additional-information record, without a
 * description, in a large-object column.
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
 * Main image of a product's additional information, as Base64 text.
 */
@Entity
@Getter
@Setter
public class InfAdicionaisProduto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Plain identifier of the owning record rather than a mapped relation.
     */
    private Long idInfAdicional;
    @Lob
    private String hexFotoProduto;
}
