/*
 * Entity binding an Evento to a TipoCalculo, with incidence Shorts and Strings, media fields and
 * lazy references to the Esoc rubric entities for FGTS, IRRF, previdência and folha. It also
 * points at another row of its own type through first and owns a cascaded list of EsocPreEvento
 * children. It implements InterfaceVOEsocial besides InterfaceVO, and Lombok generates the
 * accessors.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoCalculoEvento implements InterfaceVO, InterfaceVOEsocial {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * A new instance starts at 0 instead of null. A row loaded from the database gets its column
     * value instead, which may still be null.
     */
    private Short compoeCustoColaborador = 0;
    private Double descartarRubricaEsocial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_RUBRICA_FGTS")
    private EsocRubricaFgts esocRubricaFgts;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_RUBRICA_IRRF")
    private EsocRubricaIrrf esocRubricaIrrf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_RUBRICA_PREVIDENCIA")
    private EsocRubricaPrevidencia esocRubricaPrevidencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_RUBRICAS_FOLHA_PAGAMENT")
    private EsocRubricasFolhaPagamento esocRubricasFolhaPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_TIPO_RUBRICA")
    private EsocTipoRubrica esocTipoRubrica;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO")
    private Evento evento;
    /**
     * Lazy reference to another row of this same entity through ID_FIRST; it stays null unless
     * set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FIRST")
    private TipoCalculoEvento first;
    private String incidenciaRecisaoIndenizado;
    private String incidenciaRecisaoTrabalhado;
    private Double media13Salario;
    private Short mediaFerias;
    /**
     * EsocPreEvento's tipoCalculo field owns this link, so each child is stored as linked only
     * when that field is set. The list starts empty so children can be added before persist,
     * persist and merge cascade to them, and a child removed from the list is deleted on flush.
     */
    @OneToMany(mappedBy = "tipoCalculo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocPreEvento> preEventosEsocial = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO")
    private TipoCalculo tipoCalculo;
    private Short incidenciaInss;
    private Short incidenciaIrrf;
}
