/*
 * Maps one entry of a cell's itemMatCelulas list: a GradeCor with dimensions, weights, values and
 * a list of key/value characteristics. It belongs to AnalisePrVendaProdCelEnc through
 * analisePrVendaProdCelPCPEnc. It owns AnalisePrVendaProdCelMatEncCaract rows, which point back
 * through analisePrVendaProdCelMatEnc.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "ANALIS_PR_VEND_PROD_CEL_MAT_ENC")
@Getter
@Setter
public class AnalisePrVendaProdCelMatEnc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double altura;
    /**
     * Characteristics follow this row through every cascade and are deleted when removed from the
     * list; each must have its analisePrVendaProdCelMatEnc set for the foreign key to be written.
     */
    @OneToMany(mappedBy = "analisePrVendaProdCelMatEnc", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AnalisePrVendaProdCelMatEncCaract> caracteristicas = new ArrayList<>();
    private String codAuxiliarGrade;
    private Double comprimento;
    private Short considerarQtdAnalisada;
    private String descricaoGrade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    private Double largura;
    private String observacao;
    private Double pesoBruto;
    private Double pesoLiquido;
    private String producaoPropria;
    /**
     * Starts at 0.0 rather than null for new rows, so an entry never given a quantity is saved as
     * zero.
     */
    private Double quantidade = 0.0;
    private Double quantidadeRef;
    private Short tipoGradeInf;
    private String unidMedidaGrade;
    private Double valor;
    private Double valorTotal;
    private Double valorUnitario;
    private Double volume;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANA_PR_VEND_PROD_CEL_PCP_ENC")
    private AnalisePrVendaProdCelEnc analisePrVendaProdCelPCPEnc;

    public AnalisePrVendaProdCelMatEnc() {
    }
}
