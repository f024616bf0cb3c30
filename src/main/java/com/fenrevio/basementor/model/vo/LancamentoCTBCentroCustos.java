/*
 * Persistent cost-center share of an accounting entry that holds the cost center, the amount and
 * the parent entry. It is the owning side of Lancamento's split list, so its lancamentoContabil
 * join column is what the database stores.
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
public class LancamentoCTBCentroCustos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private Double valor;
    /**
     * Setting only this field persists the link, but the parent's in-memory list does not change
     * until the row is also added there; the three-argument constructor sets this field alone.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LANCAMENTO_CONTABIL")
    private Lancamento lancamentoContabil;

    public LancamentoCTBCentroCustos() {
    }

    /**
     * Share of an accounting entry assigned to a cost center.
     */
    public LancamentoCTBCentroCustos(CentroCusto centroCusto, Double valor, Lancamento lancamentoContabil) {
        this.centroCusto = centroCusto;
        this.valor = valor;
        this.lancamentoContabil = lancamentoContabil;
    }
}
