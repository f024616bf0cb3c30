package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class GradeCor implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_GRADE_COR")
    private Long identificador;
    private Double aliquotaIcms;
    private Short ativo;
    private String codigoBarras;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COR")
    private Cor cor;
    private Short gradePrincipal;
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_GRADE_COR_NATUREZAS_RECEITA")
    private List<ParamReceitaPisCofinsNatReceita> naturezasReceita = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NCM")
    private Ncm ncm;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO_GRADE")
    private ProdutoGrade produtoGrade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    private UnidadeMedida unidadeMedida;
    private Date dataAtualizacao;
    private Integer indice;

    public GradeCor() {
    }

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): the stock reservation of an order being saved matches the grades of its
     * stored transfers with those of the balances read now.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GradeCor)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((GradeCor) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return GradeCor.class.hashCode();
    }

    /**
     * The grade's identifier, its product's name and its colour ("12 - CAMISETA / AZUL"): the
     * messages and labels name the product and colour of a grade, and the stock reservation keys
     * the grades of an order by this text, so it tells two grades apart.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(identificador));
        if (produtoGrade != null && produtoGrade.getProduto() != null) {
            sb.append(" - ").append(produtoGrade.getProduto().getNome());
        }
        if (cor != null) {
            sb.append(" / ").append(cor.getNome());
        }
        return sb.toString();
    }
}
