/*
 * Holds the fiscal settings of one Empresa for one UnidadeFederativa: inscricaoEstadual, the FCP
 * flag and rate, per-Ncm FCP rates, and two PlanoConta links, one for the fundo pobreza and one
 * for ICMS DIFAL. The per-Ncm list is owned here, so its rows are created, updated and removed
 * with this record.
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
public class DadosFiscaisUF implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaFCP;
    private Short calcularFCP;
    private String inscricaoEstadual;
    private String inscritoEstado;
    /**
     * Unidirectional: ID_DADOS_FISCAIS_UF_NCMS_FCP sits on the child table and is filled from this
     * list; a row dropped from the list is deleted.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_DADOS_FISCAIS_UF_NCMS_FCP")
    private List<DadosFiscaisUFNcmFCP> ncmsFCP = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_FUNDO_POBREZA")
    private PlanoConta planoContaFundoPobreza;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_ICMS_DIFAL")
    private PlanoConta planoContaIcmsDifal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF")
    private UnidadeFederativa uf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
}
