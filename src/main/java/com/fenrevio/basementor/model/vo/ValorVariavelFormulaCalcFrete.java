/*
 * Stores a calculation text and an application condition for one VariavelFormulaCalcFrete, under a
 * shortened table name.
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
@Table(name = "VLR_VARIAVEL_FORMULA_CALC_FRETE")
@Getter
@Setter
public class ValorVariavelFormulaCalcFrete implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Plain strings. Nothing in this class parses or checks them.
     */
    private String calculo;
    private String condicaoAplicacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VARIAVEL_FORM_CALC_FRETE")
    private VariavelFormulaCalcFrete variavelFormCalcFrete;
}
