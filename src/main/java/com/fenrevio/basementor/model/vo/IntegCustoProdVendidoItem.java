/*
 * Persists one product line of an IntegCustoProdVendidoData: a Produto with quantidade, precoMedio
 * and valorTotal, plus debit and credit PlanoConta accounts and a PlanoContaGerencial. valorTotal
 * is stored as given, and nothing here multiplies quantidade by precoMedio.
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
public class IntegCustoProdVendidoItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PC_CREDITO")
    private PlanoConta pcCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PC_DEBITO")
    private PlanoConta pcDebito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
    private Double precoMedio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidade;
    private Double valorTotal;
    /**
     * Every cascade except REMOVE reaches the parent, so deleting an item never deletes its data
     * row. The parent's list, in turn, deletes any item removed from it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_INTEG_CUSTO_PROD_VEND_DATA")
    private IntegCustoProdVendidoData integCustoProdVendData;

    public IntegCustoProdVendidoItem() {
    }
}
