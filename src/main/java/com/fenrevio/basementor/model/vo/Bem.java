/*
 * Maps a fixed asset as a JPA entity at the centre of a graph: its write-offs, depreciation types,
 * purchase components, fiscal documents and component assets are child lists mapped by the child's
 * own bem or bemPrincipal field. All five lists cascade every operation and remove orphans, so
 * saving or deleting a Bem carries those children with it.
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
public class Bem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "bem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BaixaBem> baixasBem = new ArrayList<>();
    /**
     * Cascade ALL on a many-to-one means persisting or removing this Bem also persists or removes
     * the linked BemSpedPisCofins, which separately points back through its own bem field.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BEM_SPED_PIS_COFINS")
    private BemSpedPisCofins bemSpedPisCofins;
    @OneToMany(mappedBy = "bem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BemTipoDepreciacao> bensTipoDepreciacao = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private String codigo;
    /**
     * Components are other Bem rows; only bemPrincipal on the component is written to
     * ID_BEM_PRINCIPAL, so adding to this list alone does not link the rows.
     */
    @OneToMany(mappedBy = "bemPrincipal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Bem> componentes = new ArrayList<>();
    @OneToMany(mappedBy = "bem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BemComponenteCompra> componentesProduto = new ArrayList<>();
    private String descricao;
    @OneToMany(mappedBy = "bem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DocFiscalBem> docFiscaisBem = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUIPAMENTO")
    private Equipamento equipamento;
    /**
     * Both counts are stored as strings, so arithmetic on them needs parsing, which fails on
     * non-numeric text.
     */
    private String nrMesesVidaUtil;
    private String nrParcelasIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_BEM")
    private TipoBem tipoBem;
    private Double valorCompra;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BEM_PRINCIPAL")
    private Bem bemPrincipal;
    private Date dataCadastro;
    private Date dataCompra;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_NOTA_TERCEIROS")
    private ItemNotaTerceiros itemNotaTerceiros;
    private Double valorIcms;
    private Double valorIcmsDifAliquota;
    private Double valorIcmsSt;
    private Short bemUsadoPisCofins;

    public Bem() {
    }
}
