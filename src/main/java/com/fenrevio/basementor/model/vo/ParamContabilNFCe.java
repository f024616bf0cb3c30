/*
 * JPA entity for an NFCe accounting parametrization: a PacotePlanoConta, a Short
 * contabilizacaoGeral value and four child lists of person categories, person classifications,
 * companies and plan-of-account entries. Each child entity holds a paramContabilNFCe field that
 * owns its foreign key, and every list cascades all operations and deletes children removed from
 * it.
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
public class ParamContabilNFCe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "paramContabilNFCe", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamContabilNFCeCatPessoa> categorias = new ArrayList<>();
    @OneToMany(mappedBy = "paramContabilNFCe", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamContabilNFCeClassPessoa> classificacoes = new ArrayList<>();
    @OneToMany(mappedBy = "paramContabilNFCe", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamContabilNFCeEmpresa> empresas = new ArrayList<>();
    /**
     * Lazily loaded and stored as ID_PACOTE_PLANO_CONTA in this table; unlike the lists it is not
     * cascaded, so the package must already be persisted when this entity is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PACOTE_PLANO_CONTA")
    private PacotePlanoConta pacotePlanoConta;
    @OneToMany(mappedBy = "paramContabilNFCe", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamContabilNFCePlanoConta> planoContas = new ArrayList<>();
    private Short contabilizacaoGeral;
}
