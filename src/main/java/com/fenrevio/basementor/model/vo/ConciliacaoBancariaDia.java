/*
 * JPA entity for one dataMovimento of a ConciliacaoBancaria. It holds two cascaded child lists,
 * ItemConciliacaoExtrato and ItemConciliacaoMovimento, and paired balance, credit and debit
 * totals, one set suffixed Extrato and one suffixed Mov, kept as Double columns.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ConciliacaoBancariaDia implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of the parent's conciliacaoBancariaDia list; this field, not the parent's list,
     * writes the ID_CONCILIACAO_BANCARIA column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONCILIACAO_BANCARIA")
    private ConciliacaoBancaria conciliacaoBancaria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_VALORES")
    private ContaValores contaValores;
    private Date dataMovimento;
    @OneToMany(mappedBy = "conciliacaoBancariaDia", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemConciliacaoExtrato> itemConciliacaoExtrato = new ArrayList<>();
    @OneToMany(mappedBy = "conciliacaoBancariaDia", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemConciliacaoMovimento> itemConciliacaoMovimento = new ArrayList<>();
    /**
     * These eight totals start null on a new instance, so unboxing one that was never set throws
     * NullPointerException.
     */
    private Double valorSaldoAnteriorExtrato;
    private Double valorSaldoAtualExtrato;
    private Double valorSaldoAtualMov;
    private Double valorCreditosExtrato;
    private Double valorCreditosMov;
    private Double valorDebitosExtrato;
    private Double valorDebitosMov;
    private Double valorSaldoAnteriorMov;

    public ConciliacaoBancariaDia() {
    }
}
