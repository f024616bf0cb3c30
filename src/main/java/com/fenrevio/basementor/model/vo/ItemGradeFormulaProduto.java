/*
 * JPA entity for one component line of a GradeFormulaProduto. It holds a grade color with
 * dimensions, quantity, reference quantity, an additional percentage and requisition settings,
 * plus an optional expression converter. Its substitutes live in a child list that is saved and
 * deleted along with it. Every many-to-one link loads lazily without cascading.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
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
public class ItemGradeFormulaProduto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double altura;
    private Double comprimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONVERSOR_EXPRESSOE_DINAMICO")
    private ConversorExpressoesDinamico conversorExpressoesDinamico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_FORMULA_PRODUTO")
    private GradeFormulaProduto gradeFormulaProduto;
    /**
     * Mapped by ItemGradeFormulaProdutoSubstituto.itemGradeFormulaProduto, so a substitute added
     * here must also point back to this line. One removed from the list is deleted by
     * orphanRemoval.
     */
    @OneToMany(mappedBy = "itemGradeFormulaProduto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemGradeFormulaProdutoSubstituto> itensSubstitutos = new ArrayList<>();
    private Double largura;
    private Short naoRequisitarAutomatico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_REQUISICAO")
    private NaturezaRequisicao naturezaRequisicao;
    private Double percAdicional;
    private Double quantidade;
    private Short tipoEstoque;
    private Double volume;
    private String codReferencia;
    private Short indice;
    private Short naoUtilizarPesagem;
    private Double qtdReferencia;
    private String observacao;
    private Date dataAtualizacao;

    /**
     * No-argument constructor for JPA; the substitutes list is still initialized by its field
     * initializer, so it is never null on a new instance.
     */
    public ItemGradeFormulaProduto() {
    }
}
