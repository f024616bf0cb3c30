/*
 * JPA entity for a TomadorPrestadorRps record. It links by lazy many-to-one fields to a Pessoa, to
 * two PlanoConta accounts, to category and classification records and to an Empresa, and keeps
 * flags and a registration date. It owns two child lists that are saved and deleted along with it.
 * Of its many-to-one links, only pessoa passes persist and merge on to the linked object.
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
public class TomadorPrestadorRps implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_CBS_IBS")
    private CategoriaCbsIbs categoriaCbsIbs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    /**
     * Owned by TomadorPrestadorRpsCentroCusto.tomador. Every operation cascades to the entries,
     * and an entry taken out of the list is deleted.
     */
    @OneToMany(mappedBy = "tomador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TomadorPrestadorRpsCentroCusto> centroCustos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_PESSOA")
    private ClassificacaoClientes classificacaoPessoa;
    /**
     * Persist and merge cascade, so saving a tomador that holds a new Pessoa inserts that Pessoa
     * too; a remove does not reach the Pessoa.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    /**
     * This link and planoContaFornecedor point to the same entity type through separate columns.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CLIENTE")
    private PlanoConta planoContaCliente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_FORNECEDOR")
    private PlanoConta planoContaFornecedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CONTRIBUINTE_CBS_IBS")
    private TipoContribuinteCbsIbs tipoContribuinteCbsIbs;
    private Short tipoIss;
    /**
     * Owned by the tomadorPrestadorRPS field of UnidadeFatTomPrestRPS, with full cascade and
     * orphan removal.
     */
    @OneToMany(mappedBy = "tomadorPrestadorRPS", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<UnidadeFatTomPrestRPS> unidadesFat = new ArrayList<>();
    private Short ativo;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    /**
     * No-argument constructor that JPA uses when it loads a row.
     */
    public TomadorPrestadorRps() {
    }
}
