/*
 * Entity stored in ANALIS_PR_VEND_PROD_TAB_AVALIAD; each row links one AnalisePrVendaProdTab to
 * one AvaliadorExpressoes.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * Expression evaluator linked to a sale-price analysis table.
 */
@Entity
@Table(name = "ANALIS_PR_VEND_PROD_TAB_AVALIAD")
@Getter
@Setter
public class AnalisePrVendaProdTabAvaliador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of AnalisePrVendaProdTab.avaliadoresVinculados; the table's list cascades to
     * this row and deletes it when removed there.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANALISE_PR_VENDA_PROD_TAB")
    private AnalisePrVendaProdTab analisePrVendaProdTab;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AVALIADOR_EXPRESSOES")
    private AvaliadorExpressoes avaliadorExpressoes;
}
