/*
 * JPA entity that lazily links a Fornecedor and a ReinfAquisicaoProdRural and stores a Double
 * gross value. It owns two lists: NotaAquisicaoProdRural rows mapped by fornecedorProdRural and
 * ReinfPreEvento rows mapped by aquisicaoFornecedor. Cascade ALL with orphanRemoval ties those
 * rows to this record's lifecycle.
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
public class EsocFornecedorProducaoRural implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORNECEDOR")
    private Fornecedor fornecedor;
    @OneToMany(mappedBy = "fornecedorProdRural", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NotaAquisicaoProdRural> notasAqProdRural = new ArrayList<>();
    @OneToMany(mappedBy = "aquisicaoFornecedor", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ReinfPreEvento> preEventosReinf = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REINF_AQUISICAO")
    private ReinfAquisicaoProdRural reinfAquisicao;
    private Double valorBrutoAquisicao;

    /**
     * A no-argument constructor is needed so JPA can instantiate the entity when loading it.
     */
    public EsocFornecedorProducaoRural() {
    }

    /**
     * Sets only the supplier; the identifier stays null until persist, and the acquisition link
     * and value must be set afterwards.
     */
    public EsocFornecedorProducaoRural(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }
}
