/*
 * A JPA entity for a production routing, with a description, revision, flags and the owning
 * Empresa. It owns five child lists, all mapped by a roteiroProducao field on the child, so each
 * child row holds the foreign key back to the routing. Cascade ALL with orphanRemoval means that
 * saving or deleting the routing saves or deletes its phases, technical sheets, product groups,
 * grade colors and SPED production types, and that dropping an entry from a list deletes that row.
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
public class RoteiroProducao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    /**
     * FaseProdutiva must have a field named roteiroProducao that points back here, or a phase
     * added to this list is saved without the link.
     */
    @OneToMany(mappedBy = "roteiroProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FaseProdutiva> fasesProdutivas = new ArrayList<>();
    @OneToMany(mappedBy = "roteiroProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FichaTecRoteiroProducao> fichasTecnicas = new ArrayList<>();
    @OneToMany(mappedBy = "roteiroProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RoteiroProducaoGrupoProdutos> grupoProdutos = new ArrayList<>();
    /**
     * principal is a Double rather than a Short flag, so a comparison on it must use Double
     * values.
     */
    private Double principal;
    @OneToMany(mappedBy = "roteiroProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RoteiroProducaoGrCor> roteiroProducaoGrCor = new ArrayList<>();
    @OneToMany(mappedBy = "roteiroProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RoteiroProducaoTipoProdSped> tiposProducaoSped = new ArrayList<>();
    private Short ativo;
    private Date dataCadastro;
    /**
     * A Short flag that is null until it is set.
     */
    private Short dividirTempoNrGrades;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private String revisao;

    public RoteiroProducao() {
    }
}
