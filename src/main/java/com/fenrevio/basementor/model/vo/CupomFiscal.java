/*
 * Persists the fiscal part of a Cupom: a Short cancelado flag, a total value and a Pessoa, joined
 * one-to-one to its Cupom.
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
import javax.persistence.OneToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CupomFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of the pair; Cupom.cupomFiscal is mapped by this field, so ID_CUPOM is written
     * only from here.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CUPOM")
    private Cupom cupom;
    private Short cancelado;
    private Double valorTotal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
}
