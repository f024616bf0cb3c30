/*
 * JPA entity for one period's totals (periodoApuracao, fatorMes, saldoAPagar and other Double
 * sums), lazily tied to an EsocEvento and owning two child lists whose rows carry this entity's
 * key in their own foreign-key column. Saving, merging or deleting it cascades to both lists.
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
public class EsocValores5011 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigoClassificacaoTributaria;
    private String debitoApurado;
    /**
     * Unidirectional: EsocValoresOutrasEntidades has no parent field, so
     * ID_ESO_VALO_ESOC_VALO_OUTR_ENTI in the child table is written from this list, and dropping
     * an element deletes that child row.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_ESO_VALO_ESOC_VALO_OUTR_ENTI")
    private List<EsocValoresOutrasEntidades> esocValoresOutrasEntidades = new ArrayList<>();
    /**
     * A new instance starts with both lists empty, so callers can add without a null check.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_ESOC_VALORES5011_ESTABELECIM")
    private List<EsocEstabelecimentos5011> estabelecimentos = new ArrayList<>();
    private Double fatorMes;
    private Date periodoApuracao;
    private Double saldoAPagar;
    private Double totalSalFamilia;
    private Double totalSalMaternidade;
    private Double valorTotalCalculado;
    private Double valorTotalDescontado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_EVENTO")
    private EsocEvento esocEvento;
}
