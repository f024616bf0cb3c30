/*
 * JPA entity that ties a Colaborador and an Empresa to five owned child lists and to the
 * EsocPreEvento rows that point back at it. Every list cascades all operations and removes
 * orphans. Saving or deleting this record therefore saves or deletes its children, and taking an
 * element out of a list deletes that row at flush. Both parent links load lazily, so reading them
 * after the persistence context has closed can fail. It also keeps a Short informarDescricao and
 * two free-text strings.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "ESOC_CONDICOE_AMBIENTA_TRABALHO")
@Getter
@Setter
public class EsocCondicoesAmbientaisTrabalho implements InterfaceVO, InterfaceVOEsocial {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * The mappedBy value names the field on each child type that holds the foreign key. A child
     * must have esocCondicoesAmbientaisTrabalho set for the link to be written, because adding it
     * to this list alone writes nothing.
     */
    @OneToMany(mappedBy = "esocCondicoesAmbientaisTrabalho", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocCondAmbTrabAmbTrab> esocCondAmbTrabAmbTrab = new ArrayList<>();
    @OneToMany(mappedBy = "esocCondicoesAmbientaisTrabalho", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocCondAmbTrabAtivid> esocCondAmbTrabAtivid = new ArrayList<>();
    @OneToMany(mappedBy = "esocCondicoesAmbientaisTrabalho", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocCondAmbTrabEquipIn> esocCondAmbTrabEquipIn = new ArrayList<>();
    @OneToMany(mappedBy = "esocCondicoesAmbientaisTrabalho", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocCondAmbTrabFatRisco> esocCondAmbTrabFatRisco = new ArrayList<>();
    @OneToMany(mappedBy = "esocCondicoesAmbientaisTrabalho", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocCondAmbTrabMedico> esocCondAmbTrabMedico = new ArrayList<>();
    private Short informarDescricao;
    /**
     * This list is mapped by condicoes rather than by a field named after this class, as the other
     * lists are, so it must match that exact field on EsocPreEvento.
     */
    @OneToMany(mappedBy = "condicoes", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocPreEvento> preEventosEsocial = new ArrayList<>();
    private String descricaoMetodologia;
    private String observacaoComplementar;
}
