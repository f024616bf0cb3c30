/*
 * Maps a JPA entity that groups users. Through cascades it owns its NodoGrupo rows and a
 * GrupoUsuarioConfiguracoes record, it lists the Usuario rows that point at it, and it prints as
 * its descricao.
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
public class Grupo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Cascade ALL: saving or deleting the group also saves or deletes the linked configuration
     * row.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_GRUPO_USUARIO_CONFIGURACOES")
    private GrupoUsuarioConfiguracoes grupoUsuarioConfiguracoes;
    private Integer idGrupo;
    /**
     * Orphan removal deletes a NodoGrupo as soon as it is removed from this list and the change is
     * flushed.
     */
    @OneToMany(mappedBy = "grupo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NodoGrupo> nodosGrupo = new ArrayList<>();
    /**
     * No cascade, so adding a Usuario here neither saves it nor links it; Usuario.grupo writes the
     * foreign key.
     */
    @OneToMany(mappedBy = "grupo")
    private List<Usuario> usuarios = new ArrayList<>();
    private String descricao;

    /**
     * The group's description, as the labels that name a user group show it.
     */
    @Override
    public String toString() {
        // Returns null while descricao is unset.
        return descricao;
    }
}
