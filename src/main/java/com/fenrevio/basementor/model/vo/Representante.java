/*
 * A JPA entity for a sales representative, with a commission percentage, an active flag and a lazy
 * Pessoa reference. It owns four child lists, all mapped by a representante field on the child, so
 * the children hold the foreign keys. Cascade ALL with orphanRemoval means each child row lives
 * and dies with the representative and with its place in the list.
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
public class Representante implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Adding a RepresentanteClassificacao here stores the link only if its representante field is
     * also set to this instance.
     */
    @OneToMany(mappedBy = "representante", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RepresentanteClassificacao> classificacoes = new ArrayList<>();
    @OneToMany(mappedBy = "representante", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RepresentanteGrupoRel> grupoRepresentantesRel = new ArrayList<>();
    /**
     * The ItemRepresentanteRegiao field named representante must exist for this mappedBy, and it
     * carries the foreign key.
     */
    @OneToMany(mappedBy = "representante", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemRepresentanteRegiao> itemRepresentanteRegiao = new ArrayList<>();
    private Double percentualComissao;
    /**
     * ID_PESSOA is written from this field, so it stays null until the field is set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    /**
     * Items made with RepresentanteEmpresa(Empresa) leave representante null, so set it before
     * saving or the row has no owner.
     */
    @OneToMany(mappedBy = "representante", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RepresentanteEmpresa> representanteEmpresa = new ArrayList<>();
    private Short ativo;
}
