/*
 * Holds the run settings of a BusinessIntelligence: the companies, groups and nodes it applies to,
 * a filtrarEmpresa value, printer name and type, the generated file name and optional print
 * parameters. Three of the child lists are bidirectional with their foreign keys in the children,
 * while the parameter list is unidirectional and this entity writes its join column; every list
 * cascades all operations and deletes rows dropped from it.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class BusinessIntelligenceInf implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each child's businessIntelligenceInf must point back here for the link to be stored;
     * removing an element deletes that row on flush.
     */
    @OneToMany(mappedBy = "businessIntelligenceInf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BusinessIntelligenceEmpresa> empresas = new ArrayList<>();
    private Short filtrarEmpresa;
    @OneToMany(mappedBy = "businessIntelligenceInf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BusinessIntelligenceGrupo> grupos = new ArrayList<>();
    @OneToMany(mappedBy = "businessIntelligenceInf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BusinessIntelligenceNodo> nodos = new ArrayList<>();
    /**
     * A large-object String, so the file name is not bound by an ordinary text column length.
     */
    @Lob
    private String nomeArquivoGerado;
    private String nomeImpressora;
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_BUSI_INTE_INF_PARA_OPCI_IMPR")
    private List<BusinessIntelligenceInfParam> parametrosOpcionaisImpressao = new ArrayList<>();
    private Short tipoImpressora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE")
    private BusinessIntelligence businessIntelligence;

    public BusinessIntelligenceInf() {
    }
}
