/*
 * Join row that ties one LancamentoCtbGerencial to one IntegCustoProdVendidoData row; this side
 * holds both foreign keys.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "INT_CUST_PROD_VEND_LANC_CTB_GER")
@Getter
@Setter
public class IntegracaoCustoProdVendidoLancCtbGerencial implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Cascade ALL: saving this link saves a new entry, and deleting the link deletes the entry as
     * well.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LACAMENTO_CTB_GERENCIAL")
    private LancamentoCtbGerencial lacamentoCtbGerencial;
    /**
     * Only PERSIST and MERGE cascade here, so deleting the link leaves the per-date row in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_INTEG_CUSTO_PROD_VENDIDO_DT")
    private IntegCustoProdVendidoData integCustoProdVendidoData;

    /**
     * JPA creates instances through this no-arg constructor; every field starts null.
     */
    public IntegracaoCustoProdVendidoLancCtbGerencial() {
    }
}
