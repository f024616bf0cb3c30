/*
 * Persisted formula of one GradeCor for an Empresa: header values such as revisao, validity dates,
 * a reference quantity and tipoBaixaEstoque, plus six child lists it owns, alteracoesFormulacao,
 * fichasTecnicas, gradeFormProdTpSpedProd, itemGradeFormulaProduto, itemPerda and itemSobra. Every
 * list cascades all operations and deletes rows taken off it, and toString gives the description.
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
public class GradeFormulaProduto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Every child list here is mapped by the child's gradeFormulaProduto field, so a row added
     * without setting that field to this record is not linked.
     */
    @OneToMany(mappedBy = "gradeFormulaProduto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AlteracaoFormulacaoProduto> alteracoesFormulacao = new ArrayList<>();
    private Short ativo;
    @OneToMany(mappedBy = "gradeFormulaProduto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeFormulaProdutoFichaTec> fichasTecnicas = new ArrayList<>();
    private Short formulacaoPrincipal;
    /**
     * Lazy and without cascade: the GradeCor must already be persisted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @OneToMany(mappedBy = "gradeFormulaProduto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeFormProdTpSpedProd> gradeFormProdTpSpedProd = new ArrayList<>();
    @OneToMany(mappedBy = "gradeFormulaProduto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemGradeFormulaProduto> itemGradeFormulaProduto = new ArrayList<>();
    @OneToMany(mappedBy = "gradeFormulaProduto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeFormulaProdutoPerda> itemPerda = new ArrayList<>();
    @OneToMany(mappedBy = "gradeFormulaProduto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeFormulaProdutoSobra> itemSobra = new ArrayList<>();
    /**
     * naoGerarSubOS is a String flag, while ativo and formulacaoPrincipal are Shorts.
     */
    private String naoGerarSubOS;
    private Double quantidadeReferenciaProd;
    private String revisao;
    private Short tipoBaixaEstoque;
    private Short tipoRateioDesmProdConjunta;
    private Date dataCadastro;
    /**
     * Nothing here checks that dataVigFinal is on or after dataVigInicial.
     */
    private Date dataVigFinal;
    private Date dataVigInicial;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Date dataAtualizacao;

    public GradeFormulaProduto() {
    }

    /**
     * The formula grade's description, as the planning messages show it.
     */
    @Override
    public String toString() {
        // Returns null when descricao is unset.
        return descricao;
    }
}
