/*
 * Persists a Grupo's settings as a parent that owns three child lists. Each list is mapped by the
 * child's grupoUsuarioConfiguracoes field and cascades all operations with orphan removal.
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

/**
 * Settings of a user group: options, class/module rights and document types.
 */
@Entity
@Getter
@Setter
public class GrupoUsuarioConfiguracoes implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Lazy link back to the Grupo without cascade, so deleting the settings leaves the Grupo in
     * place.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO")
    private Grupo grupo;
    /**
     * When adding a row here, set its grupoUsuarioConfiguracoes field too, since the list alone
     * writes no key. Removing a row from the list deletes that row on flush.
     */
    @OneToMany(mappedBy = "grupoUsuarioConfiguracoes", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GrupoClassModulo> grupoClassModulo = new ArrayList<>();
    @OneToMany(mappedBy = "grupoUsuarioConfiguracoes", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GrupoTipoDoc> tiposDoc = new ArrayList<>();
    @OneToMany(mappedBy = "grupoUsuarioConfiguracoes", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GrupoOp> opcoesGrupo = new ArrayList<>();
}
