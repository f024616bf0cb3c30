/*
 * Stores one expense line of a travel advance closing: expense, cost center, closing date, amount
 * and an accounting entry. Its adiantamentoViagem field owns the key behind
 * FechamentoAdiantamentoViagem.despesas.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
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
public class FechamAdiantamentoViagem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Typed FechamentoAdiantamentoViagem, not AdiantamentoViagem, so it must be set to the parent
     * closing.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ADIANTAMENTO_VIAGEM")
    private FechamentoAdiantamentoViagem adiantamentoViagem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private Date dataFechamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DESPESA_VIAGEM")
    private DespesaViagem despesaViagem;
    /**
     * Cascade ALL carries persist, merge and remove from this line to its LancamentoCtbGerencial.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LANCAMENTO_CTB_GERENCIAL")
    private LancamentoCtbGerencial lancamentoCtbGerencial;
    private Double vrDespesa;

    public FechamAdiantamentoViagem() {
    }
}
