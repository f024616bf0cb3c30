/*
 * Persistent summary for a Pessoa and an Empresa over a periodo, holding regime and qualification
 * links, registroCRC data and many stored totals. It owns two child lists, DetalhamentoImpostosImp
 * and DetalhamentoImpostosRepasses, and points at totals entities such as DetalhamentoImpostosFgts
 * and DetalhamentoImpostoIrrf through cascading many-to-one links, so saving or deleting the
 * summary carries those along. The totals are stored as given; nothing here adds them up.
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
public class DetalhamentoImpostos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * cascade ALL on a many-to-one means that persisting, merging or removing this summary does
     * the same to the referenced entity, so a referenced row shared with another summary would be
     * removed together with this one.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CONT_OUT_ENTID_FUND")
    private ContribOutrasEntidadesFundos contOutEntidFund;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CONT_PREV_PATR")
    private ContribPrevPatronal contPrevPatr;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CONT_PREV_SEG")
    private ContribuicaoPrevSegurados contPrevSeg;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * The child's detalhamentoImpostos field owns the link; set it on each DetalhamentoImpostosImp
     * added here, or its ID_DETALHAMENTO_IMPOSTOS column is written empty.
     */
    @OneToMany(mappedBy = "detalhamentoImpostos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DetalhamentoImpostosImp> impostos = new ArrayList<>();
    private Date periodo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_QUALIFICACAO_PJ")
    private QualificacaoPj qualificacaoPj;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGIME_PIS_COFINS")
    private RegimePisCofins regimePisCofins;
    private String registroCRC;
    /**
     * Same ownership rule as impostos, with DetalhamentoImpostosRepasses on the child side; both
     * lists use the same mappedBy name but map to different tables.
     */
    @OneToMany(mappedBy = "detalhamentoImpostos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DetalhamentoImpostosRepasses> repassesTerceiros = new ArrayList<>();
    private Double totalAgregadoReinf;
    private Double totalPisSobreFolha;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_TOTALIZADORES_FGTS")
    private DetalhamentoImpostosFgts totalizadoresFgts;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_TOTALIZADORES_IRRF")
    private DetalhamentoImpostoIrrf totalizadoresIrrf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRIBUTACAO_LUCRO")
    private TributacaoLucro tributacaoLucro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_EXPEDICAO_CRC")
    private UnidadeFederativa ufExpedicaoCrc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VARIACOES_MONETARIAS")
    private VariacoesMonetarias variacoesMonetarias;
    /**
     * These totals are plain stored values; no code here keeps them in step with the lists or the
     * referenced totals entities.
     */
    private Double totalApurado;
    private Double totalApuradoLiquido;
    private Double totalCpsOutrasEntidades;
    private Double totalCpsPatronal;
    private Double totalCpsPrevSeg;
    private Double totalDeducoes;
    private Double totalFgts;
    private Double totalIrrf;

    /**
     * JPA builds instances through this no-argument constructor.
     */
    public DetalhamentoImpostos() {
    }
}
