/*
 * Maps one product inside a stock centre's count, with counted and needed totals and an owned list
 * of grade and lot entries beneath it.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ContagemProdProduto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owned through each grade's contagemProdProdutos field, which must reference this line.
     * Saving this line saves its grades, and removing one from the list deletes it.
     */
    @OneToMany(mappedBy = "contagemProdProdutos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ContagemProdGrade> gradesLotesContados = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTAGEM_PROD_CENTRO_ESTOQUE")
    private ContagemProdCentroEstoque contagemProdCentroEstoque;
    /**
     * Unlike in ContagemProdGrade, there is no default here, so it stays null until set.
     */
    private Double quantidadeContada;
    private Double quantidadeNecessaria;

    public ContagemProdProduto() {
    }
}
