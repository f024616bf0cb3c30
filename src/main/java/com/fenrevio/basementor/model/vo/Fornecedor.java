/*
 * JPA entity tied lazily to a Pessoa, Empresa, PlanoConta, CategoriaPessoa, CondicoesPagamento and
 * ClassificacaoClientes. It has three cascaded child lists of FichaTecFornecedor,
 * FornecedorRelacionado and UnidadeFatFornecedor rows. Each child owns its foreign key through a
 * fornecedor field, and cascade ALL with orphan removal ties the children's lifetime to this row.
 */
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
public class Fornecedor implements InterfaceVO {

    /**
     * The primary key column is named ID_FORNECEDOR explicitly. That is the same name
     * FichaTecFornecedor uses for its join column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_FORNECEDOR")
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICAO_PAGAMENTO")
    private CondicoesPagamento condicaoPagamento;
    private Date dataCadastro;
    @OneToMany(mappedBy = "fornecedor", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FichaTecFornecedor> fichasTecnicas = new ArrayList<>();
    @OneToMany(mappedBy = "fornecedor", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FornecedorRelacionado> fornecedores = new ArrayList<>();
    /**
     * Cascades only PERSIST and MERGE. Saving a new Fornecedor with a new Pessoa inserts the
     * Pessoa too. Deleting the Fornecedor leaves the Pessoa row in place, which other rows may
     * also reference.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    @OneToMany(mappedBy = "fornecedor", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<UnidadeFatFornecedor> unidadesFatForn = new ArrayList<>();
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    private Short tipo;
    private Short tipoEpp;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_PESSOA")
    private ClassificacaoClientes classificacaoPessoa;

    /**
     * No-argument constructor that JPA uses to build the entity when loading rows or resolving
     * lazy links.
     */
    public Fornecedor() {
    }
}
