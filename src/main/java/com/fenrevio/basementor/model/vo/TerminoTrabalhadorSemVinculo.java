/*
 * JPA entity recording a TerminoTrabalhadorSemVinculo for a Colaborador at an Empresa. It holds
 * end and payment dates, INSS and IRRF rates, bases and values (each with a Dec twin), and
 * proventos, discount and net totals. It owns three child lists: its items, its eSocial pre-events
 * and its Rubricas2299 rows, each saved and deleted with it.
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
public class TerminoTrabalhadorSemVinculo implements InterfaceVO, InterfaceVOEsocial {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each tax figure comes as a plain field and a Dec field. This class neither computes one from
     * the other nor checks that a value equals its base times its rate.
     */
    private Double aliquotaInss;
    private Double aliquotaInssDec;
    private Double aliquotaIrrf;
    private Double aliquotaIrrfDec;
    private Double baseCalculoInss;
    private Double baseCalculoInssDec;
    private Double baseCalculoIrrf;
    private Double baseCalculoIrrfDec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Date dataPagamento;
    private Date dataTermino;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * The three lists map by different child fields: terminoContrato, terminoTsv and
     * terminoTrabalhadorSemVinculo. Those fields own the keys and must be set for a child to be
     * linked.
     */
    @OneToMany(mappedBy = "terminoContrato", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemTerminoTrabalhadorSemVinculo> itensTerminoTsv = new ArrayList<>();
    @OneToMany(mappedBy = "terminoTsv", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocPreEvento> preEventosEsocial = new ArrayList<>();
    private Double totalLiquido;
    private Double valorInss;
    private Double valorInssDec;
    private Double valorIrrf;
    private Double valorIrrfDec;
    @OneToMany(mappedBy = "terminoTrabalhadorSemVinculo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Rubricas2299> rubricas = new ArrayList<>();
    /**
     * Totals are stored as given, and nothing here sums them from the rubricas or the items.
     */
    private Double totalDescontos;
    private Double totalProventos;
}
