/*
 * Persists a group of purchase needs with a short ativo flag, a type, a note, a date, a cost
 * centre, a company and three separate user links. It owns its EmailGrupoNecCompra rows and its
 * NecessidadeCompra rows. Both lists cascade all operations with orphan removal, so saving or
 * deleting the group does the same to them.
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
public class GrupoNecCompra implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private Date dataCadastro;
    /**
     * Each e-mail row's grupoNecCompra field holds the key, so set it when adding a row here.
     */
    @OneToMany(mappedBy = "grupoNecCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EmailGrupoNecCompra> emailGrupoNecCompra = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Each NecessidadeCompra's grupoNecCompra field holds the key. A need is deleted once it
     * leaves this list or once the group is deleted.
     */
    @OneToMany(mappedBy = "grupoNecCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NecessidadeCompra> necessidadesCompra = new ArrayList<>();
    private String observacao;
    private Short tipoNecessidade;
    /**
     * The three Usuario links share a type but use separate columns, so each may point to a
     * different user or be null on its own.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_COMPRADOR")
    private Usuario usuarioComprador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_LIBERACAO")
    private Usuario usuarioLiberacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_SOLICITANTE")
    private Usuario usuarioSolicitante;

    /**
     * No-argument constructor that JPA needs to instantiate loaded rows.
     */
    public GrupoNecCompra() {
    }
}
