/*
 * Persists a sales price analysis of a product: quantity, total value, price tolerances above and
 * below, a chosen marker, and links to price tables, product, company and colour grade. Analyses
 * nest as a tree through analisePai and analises, and each analysis owns its scenarios and its
 * made-to-order part, which cascade with it.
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
import javax.persistence.OneToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AnalisePrVendaProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /** Its own made-to-order part: created with the analysis, copied with its clone. */
    @OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ANALISE_PR_VENDA_PCP_ENC")
    private AnalisePrVendaProdEnc analisePrVendaPCPEnc;
    /**
     * Inverse side of analisePai: a child is stored under this analysis only when its analisePai
     * is set. Removing a child from the list deletes it, and deleting an analysis deletes its
     * whole subtree.
     */
    @OneToMany(mappedBy = "analisePai", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AnalisePrVendaProd> analises = new ArrayList<>();
    @OneToMany(mappedBy = "analisePrVendaProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AnalisePrVendaProdCen> cenarios = new ArrayList<>();
    private String escolhido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRE_TABELA_PRECO_BASE_PROD")
    private PreTabelaPrecoBaseProduto preTabelaPrecoBaseProduto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_PRECO_BASE_PRODUTO")
    private TabelaPrecoBaseProduto tabelaPrecoBaseProduto;
    private Double valorTotal;
    /**
     * Owning side of the parent link: its ID_ANALISE_PAI column is what places this analysis under
     * another, and it is null at the root.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANALISE_PAI")
    private AnalisePrVendaProd analisePai;
    private Date dataCadastro;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    private Double toleranciaPrecoAbaixo;
    private Double toleranciaPrecoAcima;

    /**
     * No-argument constructor that JPA uses when it loads rows.
     */
    public AnalisePrVendaProd() {
    }

    /**
     * The analysis' description, as the order item label shows it.
     */
    @Override
    public String toString() {
        // Returns null for an analysis with no description.
        return descricao;
    }
}
