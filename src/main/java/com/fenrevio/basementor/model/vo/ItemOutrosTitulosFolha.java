/*
 * JPA entity that owns a cascaded, orphan-removing list of Titulo rows and holds nine lazy,
 * non-cascaded references to other entities, each in its own foreign-key column. Lombok generates
 * a getter and setter for every field.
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
public class ItemOutrosTitulosFolha implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Inverse side keyed by Titulo's geracaoOutrosTitulosFolha attribute, which must refer to this
     * item. A Titulo added here needs that attribute set or its link is not saved, and removing
     * one from the list deletes it.
     */
    @OneToMany(mappedBy = "geracaoOutrosTitulosFolha", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Titulo> titulos = new ArrayList<>();
    /**
     * The two AberturaPeriodo references use separate columns, so an item can point to different
     * periods or to the same one in each.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ABERTURA_PERIODO_FGTS")
    private AberturaPeriodo aberturaPeriodoFgts;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ABERTURA_PERIODO_IRRF")
    private AberturaPeriodo aberturaPeriodoIrrf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CALCULO_INSS_EMPRESA")
    private CalculoInssEmpresa calculoInssEmpresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_VALORES5011")
    private EsocValores5011 esocValores5011;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FERIAS_COLABORADOR")
    private FeriasColaborador feriasColaborador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GERACAO_OUTROS_TITULOS_FOLHA")
    private GeracaoOutrosTitulosFolha geracaoOutrosTitulosFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RECISAO")
    private Recisao recisao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TERMINO_TSV")
    private TerminoTrabalhadorSemVinculo terminoTSV;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
    private TipoCalculoEvento tipoCalculoEvento;

    public ItemOutrosTitulosFolha() {
    }
}
