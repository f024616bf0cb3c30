/*
 * Product row of a TabelaPrecoPromocoes holding a sale value, value bounds, three commission
 * percentages and a Short flag for one Produto, plus a cascaded list of
 * TabelaPrecoPromocoesProdQtd rows.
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
public class TabelaPrecoPromocoesProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double percComissao;
    private Double percMaximoComissao;
    private Double percMinimoComissao;
    /**
     * Owning side of TabelaPrecoPromocoes.produtos through ID_TABELA_PRECO_PROMOCOES.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_PRECO_PROMOCOES")
    private TabelaPrecoPromocoes tabelaPrecoPromocoes;
    /**
     * Mapped by the quantity row's tabelaPrecoPromocoesProd field; those rows are saved and
     * deleted with this one, which is itself cascaded from the promotion.
     */
    @OneToMany(mappedBy = "tabelaPrecoPromocoesProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TabelaPrecoPromocoesProdQtd> tabelaPrecoPromocoesProdQtd = new ArrayList<>();
    private Double valorMaximo;
    private Double valorMinimo;
    private Double valorVenda;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Short ativo;

    /**
     * Kept for JPA, which builds loaded rows through a no-argument constructor.
     */
    public TabelaPrecoPromocoesProd() {
    }
}
