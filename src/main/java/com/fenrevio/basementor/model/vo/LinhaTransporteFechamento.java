/*
 * Entity for one transport line inside a FechamentoColaboradorVT closing. For its
 * ItemLinhaTransporteColaborador it keeps original and recalculated pairs of card balance, daily
 * value, days, quantity and total, plus a flag for manual values.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class LinhaTransporteFechamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FECHAMENTO")
    private FechamentoColaboradorVT fechamento;
    /**
     * Starts at 0 on new instances, not null.
     */
    private Short informarValoresManuais = 0;
    /**
     * Persisting or merging this line also persists or merges its item; deleting the line leaves
     * the item.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_LINHA")
    private ItemLinhaTransporteColaborador itemLinha;
    private Double saldoCartao;
    private Double saldoCartaoRecalc;
    private Double valorDiario;
    private Double valorDiarioRecalc;
    /**
     * The recalculated values sit beside the originals, and nothing here chooses between them.
     */
    private Double valorTotalRecalc;
    private Double diasApuracao;
    private Double diasApuracaoRecalc;
    private Double quantidade;
    private Double quantidadeRecalc;
    private Double valorTotal;

    public LinhaTransporteFechamento() {
    }
}
