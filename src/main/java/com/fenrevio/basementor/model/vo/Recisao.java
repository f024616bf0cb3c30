/*
 * Maps an employee termination for a company: dates, notice and complementary flags, tax and net
 * amounts, and links to the collaborator, cost center, termination register and notice issued. It
 * owns movement items, averages, overdue-vacation averages, eSocial pre-events and rubric rows,
 * all saved and deleted with it, and also implements InterfaceVOEsocial.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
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
public class Recisao implements InterfaceVO, InterfaceVOEsocial {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Short rather than boolean, so the flag can be null when not filled.
     */
    private Short avisoIndenizado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CADASTRO_RECISAO")
    private CadastroRecisao cadastroRecisao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Date dataAfastamento;
    private Date dataDemissao;
    private Date dataPagamento;
    private Date dataVencimentoGrrf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMISSAO_AVISO")
    private EmissaoAvisoTrabalhado emissaoAviso;
    /**
     * These four lists are mapped by a recisao field on each child class, which holds the foreign
     * key and must be set when adding.
     */
    @OneToMany(mappedBy = "recisao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemMovimentoRescisao> itemRescisao = new ArrayList<>();
    @OneToMany(mappedBy = "recisao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<MediaRecisao> mediaRecisao = new ArrayList<>();
    @OneToMany(mappedBy = "recisao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<MediaFeriasVencidasRecisao> mediasFeriasVencidas = new ArrayList<>();
    @OneToMany(mappedBy = "recisao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocPreEvento> preEventosEsocial = new ArrayList<>();
    private Short recisaoComplementar;
    private String recisaoComplementarAc;
    /**
     * Unidirectional: with no mappedBy, this side writes ID_RECISAO_RUBRICAS in the Rubricas2299
     * table, and removed rubrics are deleted.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_RECISAO_RUBRICAS")
    private List<Rubricas2299> rubricas = new ArrayList<>();
    /**
     * Wrapper Double amounts stay null until set, so arithmetic on an unset one throws
     * NullPointerException when unboxed.
     */
    private Double vlrInss;
    private Double vlrInss13;
    private Double vlrIrrf13;
    private Double vlrIrrfFerias;
    private Double vlrLiquido;
    private Double vlrTotalGrrf;
    private Double vrlIrrf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Date dataAtualizacao;
    private Date dataCadastro;
}
