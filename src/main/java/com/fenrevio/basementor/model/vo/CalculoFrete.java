/*
 * Persists a freight calculation that owns its ConstantsCalcFrete rows and shares Transportador
 * rows with other calculations through a join table.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CalculoFrete implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Unidirectional, so the ID_CALCULO_FRETE key lives in the constants' table. With orphan
     * removal, dropping an element from this list deletes that row, and saving or deleting the
     * calculation cascades to all of them.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_CALCULO_FRETE")
    private List<ConstantsCalcFrete> constantsCalcFrete = new ArrayList<>();
    /**
     * No cascade is declared, so each Transportador must already be persisted. Removing one from
     * the list deletes only its CALCULO_FRETE_TRANSPORTADORES link row, not the carrier.
     */
    @ManyToMany
    @JoinTable(name = "CALCULO_FRETE_TRANSPORTADORES", joinColumns = @JoinColumn(name = "ID_CALCULO_FRETE"), inverseJoinColumns = @JoinColumn(name = "ID_TRANSPORTADOR"))
    private List<Transportador> transportadores = new ArrayList<>();
}
