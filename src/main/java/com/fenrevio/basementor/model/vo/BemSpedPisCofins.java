/*
 * Stores two rates as nullable Doubles beside a lazily loaded link to a Bem through ID_BEM; Bem
 * also reaches this entity through its own ID_BEM_SPED_PIS_COFINS column, so the two links are
 * kept separately.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

/**
 * PIS/COFINS credit settings of a fixed asset for SPED.
 */
@Entity
@Getter
@Setter
public class BemSpedPisCofins implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BEM")
    private Bem bem;
    private Double aliquotaPis;
    private Double aliquotaCofins;
}
