/*
 * Persists a configuration with a date range, a lazy IndiceEconomico, a lazy OpcoesImpostos and
 * five lists of LancamentosRegistrosEcf. The five lists share one child entity, but each joins
 * through its own foreign-key column in the child table, so the column that is filled decides
 * which list a row belongs to.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class ParametrizacaoEcf implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Both dates are plain columns, and nothing here checks that dataInicial falls before
     * dataFinal.
     */
    private Date dataFinal;
    private Date dataInicial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DRE_ECF")
    private IndiceEconomico dreECF;
    /**
     * With no mappedBy the relation is unidirectional, so the provider writes
     * ID_PARA_ECF_LANC_REGIS_ECF_L210 on the child from this side and the child needs no
     * back-reference. Cascade and orphan removal mean that removing an entry deletes the child
     * row; the other four lists work the same way.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_PARA_ECF_LANC_REGIS_ECF_L210")
    private List<LancamentosRegistrosEcf> lancamentosRegistroEcfL210 = new ArrayList<>();
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_PARA_ECF_LANC_REGIS_ECF_M300")
    private List<LancamentosRegistrosEcf> lancamentosRegistroEcfM300 = new ArrayList<>();
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_PARA_ECF_LANC_REGIS_ECF_M350")
    private List<LancamentosRegistrosEcf> lancamentosRegistroEcfM350 = new ArrayList<>();
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_PARA_ECF_LANC_REGIS_ECF_N630")
    private List<LancamentosRegistrosEcf> lancamentosRegistroEcfN630 = new ArrayList<>();
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_PARA_ECF_LANC_REGIS_ECF_N670")
    private List<LancamentosRegistrosEcf> lancamentosRegistroEcfN670 = new ArrayList<>();
    /**
     * The column name is given explicitly and differs from the field name, so renaming the field
     * leaves the column unchanged.
     */
    @Column(name = "LINHA_RESULTAD_INDICE_ECONOMICO")
    private String linhaResultadoIndiceEconomico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OPCOES_IMPOSTOS")
    private OpcoesImpostos opcoesImpostos;
}
