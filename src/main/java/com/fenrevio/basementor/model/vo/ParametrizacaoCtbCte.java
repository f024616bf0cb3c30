/*
 * Holds a parametrization made of five child lists (ParameCtbCteCategoriaPessoa,
 * ParameCtbCteClassPessoa, ParameCtbCteEmpresa, ParameCtbModCte, ParameCtbCteTipoOp) and three
 * lazy references: a PlanoContaGerencial, a PacotePlanoConta and a GrupoEmpresa. Each child keeps
 * the key in its parametrizacaoCtbCte field, so adding to a list also needs that field set. Saving
 * or deleting the parametrization cascades to all five lists, and removing an element from a list
 * deletes its row.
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
public class ParametrizacaoCtbCte implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The lists start empty. An element is linked to this parent only through the child's
     * parametrizacaoCtbCte field, not through its place in the list.
     */
    @OneToMany(mappedBy = "parametrizacaoCtbCte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParameCtbCteCategoriaPessoa> categoriaPessoa = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoCtbCte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParameCtbCteClassPessoa> classificacoesPessoa = new ArrayList<>();
    /**
     * The field is named contaGerencial, and its join column is ID_CONTA_GERENCIAL.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_GERENCIAL")
    private PlanoContaGerencial contaGerencial;
    @OneToMany(mappedBy = "parametrizacaoCtbCte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParameCtbCteEmpresa> empresas = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoCtbCte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParameCtbModCte> modelos = new ArrayList<>();
    /**
     * The PacotePlanoConta is read lazily from ID_PACOTE_PLANO_CONTA.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PACOTE_PLANO_CONTA")
    private PacotePlanoConta pacotePlanoConta;
    @OneToMany(mappedBy = "parametrizacaoCtbCte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParameCtbCteTipoOp> tiposOperacao = new ArrayList<>();
    /**
     * The GrupoEmpresa is read lazily from ID_GRUPO_EMPRESA.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
}
