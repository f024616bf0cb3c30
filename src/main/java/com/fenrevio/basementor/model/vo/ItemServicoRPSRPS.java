/*
 * Maps one service line on an RPS as a JPA entity. It links a service definition and the RPS,
 * copies the tax flags, and holds quantity and value.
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
public class ItemServicoRPSRPS implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * These flags are held on the line itself, separately from the ItemServicoRPS flags, so
     * editing the definition later does not change lines already saved.
     */
    private Short incidirCSLL;
    private Short incidirCofins;
    private Short incidirIR;
    private Short incidirISS;
    private Short incidirInss;
    private Short incidirOutros;
    private Short incidirPis;
    /**
     * No cascade is declared, so the ItemServicoRPS must already exist.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_SERVICO_RPS")
    private ItemServicoRPS itemServicoRPS;
    /** Quantity and value start at zero: merging order items into a line adds to them. */
    private Double quantidade = 0.0;
    private Double valor = 0.0;
    /**
     * This is the owning side toward Rps, and the line belongs to an RPS only when this field is
     * set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RPS")
    private Rps rps;

    public ItemServicoRPSRPS() {
    }
}
