/*
 * JPA entity for one component line of a KitProdutos. It holds a grade color with dimensions,
 * volume, gross and net weight, quantity and reference quantity, an own-production marker and a
 * note. Both links load lazily and neither cascades, so the kit and the color must be managed when
 * the line is flushed.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ItemKitProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double altura;
    private Double comprimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    private Double largura;
    private String observacao;
    private Double pesoBruto;
    private Double pesoLiquido;
    private String producaoPropria;
    private Double quantidade;
    private Double quantidadeRef;
    private Double volume;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_KIT_PRODUTOS")
    private KitProdutos kitProdutos;

    public ItemKitProd() {
    }
}
