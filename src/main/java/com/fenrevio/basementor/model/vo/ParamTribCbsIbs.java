/*
 * Root JPA entity of a parametrization tree: it owns four cascaded child lists (categories, CFOPs,
 * classifications, companies) and refers lazily to a model, a contributor type and an incidence.
 * Saving it cascades to every child list, and ParamTribCbsIbsClass cascades further to its NBS and
 * NCM rows. Each child row carries its own validity dates beside this entity's.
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
public class ParamTribCbsIbs implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each of these four lists is inverse, so every child must have paramTribCbsIbs set to this
     * instance; removing a child from its list deletes the child's row.
     */
    @OneToMany(mappedBy = "paramTribCbsIbs", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamTribCbsIbsCat> categorias = new ArrayList<>();
    @OneToMany(mappedBy = "paramTribCbsIbs", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamTribCbsIbsCfop> cfops = new ArrayList<>();
    @OneToMany(mappedBy = "paramTribCbsIbs", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamTribCbsIbsClass> classificacoes = new ArrayList<>();
    @OneToMany(mappedBy = "paramTribCbsIbs", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamTribCbsIbsEmp> empresas = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_CBS_IBS")
    private ModeloFiscalCbsIbs modeloFiscalCbsIbs;
    /**
     * The start and end of this entity's validity window; nothing here enforces their order or
     * checks them against the children's dates.
     */
    private Date dataFinalVigencia;
    private Date dataInicioVigencia;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CONTRIBUINTE_CBS_IBS")
    private TipoContribuinteCbsIbs tipoContribuinteCbsIbs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA")
    private IncidenciaCbsIbs incidenciaTributaria;
    /**
     * Held as a nullable Short, so null stays distinct from zero.
     */
    private Short regraGeralTrib;
}
