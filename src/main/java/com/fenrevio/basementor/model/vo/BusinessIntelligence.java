/*
 * JPA record for a BI definition: descriptive, version and status fields, plus lazy references to
 * a BusinessIntConsArq, BusinessIntConsHQL, BusinessIntConsSQL, BusinessIntelligenceInf,
 * BusinessIntelligenceObjetos and BusinessJavaClassCode, all cascaded. It owns files, additional
 * data, images and generation formats through cascaded lists. It also keeps many-to-many links to
 * Empresa, Grupo and Nodo through join tables. toString returns descricao.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class BusinessIntelligence implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Cascade ALL on these many-to-one references means persisting, merging or removing the BI
     * does the same to each referenced object. An object removed this way is gone for any other
     * row that points at it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BUSINESS_INT_CONS_ARQ")
    private BusinessIntConsArq businessIntConsArq;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BUSINESS_INT_CONS_HQL")
    private BusinessIntConsHQL businessIntConsHQL;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BUSINESS_INT_CONS_SQL")
    private BusinessIntConsSQL businessIntConsSQL;
    /**
     * Each child list is mapped by a field on the child. Set that field when adding a child, since
     * cascade ALL saves the list but does not fill the back reference.
     */
    @OneToMany(mappedBy = "businessIntelligence", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BusinessIntelligenceFiles> businessIntelligenceFiles = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE_INF")
    private BusinessIntelligenceInf businessIntelligenceInf;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENC_OBJETOS")
    private BusinessIntelligenceObjetos businessIntelligenceObjetos;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BUSINESS_JAVA_CLASS_CODE")
    private BusinessJavaClassCode businessJavaClassCode;
    /**
     * This mappedBy is spelled "businessInteligence", with one l, unlike the other lists here; it
     * must match the DadoAdicionalBI field name exactly.
     */
    @OneToMany(mappedBy = "businessInteligence", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DadoAdicionalBI> dadosAdicionalBI = new ArrayList<>();
    @OneToMany(mappedBy = "businessIntelligence", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BusinessIntelligenceDados> dadosImagens = new ArrayList<>();
    private Date dataAtualizacao;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @OneToMany(mappedBy = "businessIntelligence", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BusinessIntelligenceFormGer> formatosGeracao = new ArrayList<>();
    /**
     * nrVersaoEstruturaBI, numeroBI, numeroControle, numeroVersao and numeroVersaoRep are
     * independent columns; none is generated or cross-checked in this class.
     */
    private Integer nrVersaoEstruturaBI;
    private Long numeroBI;
    private String numeroControle;
    private Long numeroVersao;
    private Long numeroVersaoRep;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_RESPONSAVEL")
    private Pessoa pessoaResponsavel;
    private String senhaProtecaoBI;
    private String serialLocalBI;
    /**
     * tipoBI is stored as a nullable Double, unlike the Short codes around it.
     */
    private Double tipoBI;
    private Short tipoTemplate;
    private String tituloRelatorio;
    private Short ativo;
    private Date dataCadastro;
    private String motivoInativacao;
    private Short tipoClassificacaoBI;
    /**
     * Owning many-to-many through BUSINESS_INTELLIGENCE_EMPRESAS, with no cascade. The Empresa
     * rows must already exist, and editing this list only adds or removes join-table rows.
     */
    @ManyToMany
    @JoinTable(name = "BUSINESS_INTELLIGENCE_EMPRESAS", joinColumns = @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE"), inverseJoinColumns = @JoinColumn(name = "ID_EMPRESA"))
    private List<Empresa> empresas = new ArrayList<>();
    private Short filtrarEmpresa;
    /**
     * Same pattern for Grupo through BUSINESS_INTELLIGENCE_GRUPOS, keyed by ID_GRUPO.
     */
    @ManyToMany
    @JoinTable(name = "BUSINESS_INTELLIGENCE_GRUPOS", joinColumns = @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE"), inverseJoinColumns = @JoinColumn(name = "ID_GRUPO"))
    private List<Grupo> grupos = new ArrayList<>();
    private Short naoVersionarAuto;
    /**
     * Same pattern for Nodo through BUSINESS_INTELLIGENCE_NODOS, keyed by ID_NODO.
     */
    @ManyToMany
    @JoinTable(name = "BUSINESS_INTELLIGENCE_NODOS", joinColumns = @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE"), inverseJoinColumns = @JoinColumn(name = "ID_NODO"))
    private List<Nodo> nodos = new ArrayList<>();

    /**
     * The BI's description, as the build messages show it.
     */
    @Override
    public String toString() {
        // Returns null when descricao is unset; string concatenation then shows the text "null".
        return descricao;
    }
}
