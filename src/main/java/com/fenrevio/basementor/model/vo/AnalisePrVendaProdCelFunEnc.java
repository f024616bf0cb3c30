/*
 * Maps one entry of a cell's itemFunCelulas list, tied to a Funcao and stored in
 * ANALIS_PR_VEND_PROD_CEL_FUN_ENC, with quantity and value fields.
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
@Table(name = "ANALIS_PR_VEND_PROD_CEL_FUN_ENC")
@Getter
@Setter
public class AnalisePrVendaProdCelFunEnc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short considerarQtdAnalisada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FUNCAO")
    private Funcao funcao;
    private String nomeFuncao;
    private String observacao;
    private Double quantidade;
    private Short tipoInfFuncao;
    private Double valor;
    private Double valorTotal;
    private Double valorUnitario;
    /**
     * Owning side of AnalisePrVendaProdCelEnc.itemFunCelulas; the cell cascades every operation to
     * this row and deletes it once it leaves that list.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANA_PR_VEND_PROD_CEL_PCP_ENC")
    private AnalisePrVendaProdCelEnc analisePrVendaProdCelPCPEnc;

    /**
     * JPA instantiates loaded rows through this no-argument constructor.
     */
    public AnalisePrVendaProdCelFunEnc() {
    }
}
