/*
 * Maps one invoice entry under an ItemReinf4020 line as a JPA entity. It stores per-invoice bases
 * and withheld amounts and links a third-party invoice and a person.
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

@Entity
@Getter
@Setter
public class ItemReinfNotas4020 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * All amounts are nullable Doubles copied in as given; the entity computes no tax here.
     * Unboxing a null one throws NullPointerException.
     */
    private Double valorAgregado;
    private Double valorCofins;
    private Double valorCsll;
    private Double valorPis;
    private Double baseAgregado;
    private Double baseCofins;
    private Double baseCsll;
    private Double baseIrrf;
    private Double basePis;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_REINF")
    private ItemReinf4020 itemReinf;
    /**
     * This is a plain String here, while ItemReinf4020NaoIdentificado holds the same concept as a
     * ReinfNaturezaRendimento entity.
     */
    private String naturezaRendimento;
    /**
     * This field owns the link used by ItemReinf4020.itensNotas, so it must be set for the note to
     * belong to that line.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_TERCEIROS")
    private NotaFiscalTerceiros notaTerceiros;
    /**
     * The person is stored per note, separately from the person on the parent line.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    /**
     * This is a nullable Double held alongside the other withheld amounts.
     */
    private Double valorIrrf;

    public ItemReinfNotas4020() {
    }
}
