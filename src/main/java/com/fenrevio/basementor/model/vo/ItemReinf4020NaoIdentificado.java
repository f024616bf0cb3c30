/*
 * Maps a Reinf 4020 row that is not tied to a note as a JPA entity. It carries its own CPF,
 * payment date, bases and withheld values, and it links a tally, a company and a natureza de
 * rendimento. It also owns pre-event rows. Lombok generates the accessors.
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
public class ItemReinf4020NaoIdentificado implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This is joined through ID_APURACAO, while the other Reinf items in this package use
     * ID_APURACAO_REINF. The field name is apuracao, not apuracaoReinf.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_APURACAO")
    private ApuracaoReinf apuracao;
    /**
     * These are wrapper Doubles and may be null. Unboxing a null one in arithmetic throws
     * NullPointerException, so callers must check before summing.
     */
    private Double baseAgregado;
    private Double baseCofins;
    private Double baseIrrf;
    private Double basePis;
    /**
     * The CPF is stored as a plain String with no format check in this class.
     */
    private String cpf;
    private Date dataPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_RENDIMENTO")
    private ReinfNaturezaRendimento naturezaRendimento;
    /**
     * ReinfPreEvento owns this link through a field named itemReinfNaoId. A pre-event dropped from
     * the list is deleted.
     */
    @OneToMany(mappedBy = "itemReinfNaoId", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ReinfPreEvento> preEventosReinf = new ArrayList<>();
    /**
     * These are nullable Doubles like the bases above. The entity stores them as given and
     * computes nothing from them.
     */
    private Double valorAgregado;
    private Double valorBruto;
    private Double valorIrrf;
    private Double valorPis;
    private Double valorCofins;
    private Double valorCsll;

    public ItemReinf4020NaoIdentificado() {
    }
}
