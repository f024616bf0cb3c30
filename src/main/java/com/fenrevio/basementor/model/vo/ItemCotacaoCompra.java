/*
 * JPA entity for one line of a CotacaoCompra. It holds the requested GradeCor, quantity,
 * UnidadeMedida, conversion factor, two dates, two natures and several Short or String flags. It
 * owns its FornecedorItemCotacaoCompra rows and the NecessidadeCompra rows whose
 * itemCotacaoCompraGerada points here, both cascaded with orphan removal. Saving or deleting the
 * line does the same to all of them.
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
public class ItemCotacaoCompra implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_REQ")
    private CentroCusto centroCustoReq;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COTACAO_COMPRA")
    private CotacaoCompra cotacaoCompra;
    private Date dataCadastro;
    private Date dataMaxEntrega;
    private Double fatorConversao;
    @OneToMany(mappedBy = "itemCotacaoCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FornecedorItemCotacaoCompra> fornecedoresItemCotacaoCompra = new ArrayList<>();
    private Short gerarReqLancarNota;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    /**
     * A second GradeCor link on its own column keeps gradeCorOriginal apart from gradeCor; nothing
     * here copies one into the other.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR_ORIGINAL")
    private GradeCor gradeCorOriginal;
    /**
     * naoGerarOC is a String, while ativo and gerarReqLancarNota are Shorts; each is stored as
     * set, with no default.
     */
    private String naoGerarOC;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_REQUISICAO")
    private NaturezaRequisicao naturezaRequisicao;
    /**
     * Mapped by itemCotacaoCompraGerada rather than itemCotacaoCompra, so a NecessidadeCompra
     * joins this list only through that field.
     */
    @OneToMany(mappedBy = "itemCotacaoCompraGerada", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NecessidadeCompra> necessidadesCompra = new ArrayList<>();
    private String observacao;
    private Double quantidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    private UnidadeMedida unidadeMedida;

    public ItemCotacaoCompra() {
    }
}
