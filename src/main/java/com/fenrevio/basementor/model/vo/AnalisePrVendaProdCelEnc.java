/*
 * Maps one AnalisePrVendaProdCelEnc row, tied to a CelulaProdutiva, as a JPA entity with Lombok
 * accessors. It sits under AnalisePrVendaProdEnc through analisePrVendaProdPCPEnc. It owns three
 * child lists whose rows point back through analisePrVendaProdCelPCPEnc, so saving or deleting it
 * carries those children along.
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
public class AnalisePrVendaProdCelEnc implements InterfaceVO {

    /**
     * Null until the entity is persisted, when the provider draws the value from a database
     * sequence.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CELULA_PRODUTIVA")
    private CelulaProdutiva celulaProdutiva;
    /**
     * Persisting or merging this row also persists or merges the referenced GradeFormulaProduto,
     * but removal does not cascade to it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_FORMULACAO_PRODUTO")
    private GradeFormulaProduto formulacaoProduto;
    private Double horasExecucao;
    private Double horasSetup;
    private Double horasTotais;
    private Integer indice;
    /**
     * Each item's analisePrVendaProdCelPCPEnc field writes the foreign key, so set it when adding
     * here; dropping an item from this list deletes its row on flush.
     */
    @OneToMany(mappedBy = "analisePrVendaProdCelPCPEnc", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AnalisePrVendaProdCelFunEnc> itemFunCelulas = new ArrayList<>();
    @OneToMany(mappedBy = "analisePrVendaProdCelPCPEnc", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AnalisePrVendaProdCelMatEnc> itemMatCelulas = new ArrayList<>();
    @OneToMany(mappedBy = "analisePrVendaProdCelPCPEnc", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AnalisePrVendaProdCelOutrosEnc> itemOutros = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO_INTERMEDIARIO")
    private GradeCor produtoIntermediario;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_ROTEIRO_PRODUCAO")
    private RoteiroProducao roteiroProducao;
    private Double valorPrevisto;
    private Double valorTotal;
    /**
     * This field, not the parent's itensCelulaAnalPreco list, writes
     * ID_ANALISE_PR_VEND_PROD_PCP_ENC.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANALISE_PR_VEND_PROD_PCP_ENC")
    private AnalisePrVendaProdEnc analisePrVendaProdPCPEnc;

    public AnalisePrVendaProdCelEnc() {
    }
}
