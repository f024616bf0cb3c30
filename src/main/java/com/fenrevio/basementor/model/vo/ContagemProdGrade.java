/*
 * Maps the lowest level of a product count: a counted quantity and a needed quantity for one grade
 * colour and manufacturing lot, under one product line.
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
public class ContagemProdGrade implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTEFABRICACAO")
    private LoteFabricacao lotefabricacao;
    /**
     * Starts at 0.0 on a new object, so an unsaved grade reads as nothing counted rather than
     * null. Rows loaded from the database take the stored value instead, which may be null.
     */
    private Double quantidadeContada = 0.0;
    private Double quantidadeNecessaria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTAGEM_PROD_PRODUTOS")
    private ContagemProdProduto contagemProdProdutos;

    public ContagemProdGrade() {
    }
}
