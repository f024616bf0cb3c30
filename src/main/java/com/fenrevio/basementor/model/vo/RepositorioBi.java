/*
 * A JPA entity for a stored BI definition that tracks a version number, description and owner, and
 * owns two child collections: versions through mappedBy and nodes through a join column. Cascade
 * ALL with orphanRemoval on both lists means that saving or deleting the repository saves or
 * deletes its versions and nodes.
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
public class RepositorioBi implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_IMPORTACAO_BI")
    private ImportacaoBi importacaoBi;
    /**
     * numeroVersao is a plain Long kept by hand; nothing here keeps it in step with the size of
     * versaosRepositorioBI.
     */
    private Long numeroVersao;
    /**
     * mappedBy must match the field name repositorioBI in VersaoRepositorioBI exactly, with the
     * capital letters. That child field owns the foreign key, so set it on every version you add.
     */
    @OneToMany(mappedBy = "repositorioBI", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<VersaoRepositorioBI> versaosRepositorioBI = new ArrayList<>();
    private String alteracao;
    private Date dataUltimaModificacao;
    private String descricao;
    /**
     * This list is unidirectional: the ID_REPOSITORIO_BI_NODOS column in the node table is written
     * from here, so a Nodo is attached only by being added to this list.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_REPOSITORIO_BI_NODOS")
    private List<Nodo> nodos = new ArrayList<>();
    private String nomeBi;
    /**
     * ID_PESSOA_RESPONSAVEL is written from this owning field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_RESPONSAVEL")
    private Pessoa pessoaResponsavel;
    private Short tipo;
    private Double tipoBi;
    private Short inativo;

    public RepositorioBi() {
    }
}
