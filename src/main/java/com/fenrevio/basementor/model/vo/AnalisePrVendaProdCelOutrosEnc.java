/*
 * Maps one entry of a cell's itemOutros list, with description, quantity and value fields, stored
 * in ANAL_PR_VEND_PROD_CEL_OUTRO_ENC.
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

@Entity
@Table(name = "ANAL_PR_VEND_PROD_CEL_OUTRO_ENC")
@Getter
@Setter
public class AnalisePrVendaProdCelOutrosEnc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Kept as a String, unlike the Short considerarQtdAnalisada flag on the function and GradeCor
     * entries.
     */
    private String aplicarQuantidadeAnalisada;
    private String descricao;
    private String observacao;
    private Double quantidade;
    private Double valor;
    private Double valorTotal;
    private Double valorUnitario;
    /**
     * Owning side of the cell's itemOutros list, which deletes this row when it is removed there.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANA_PR_VEND_PROD_CEL_PCP_ENC")
    private AnalisePrVendaProdCelEnc analisePrVendaProdCelPCPEnc;

    public AnalisePrVendaProdCelOutrosEnc() {
    }
}
