/*
 * Persistent ECF entry that ties a dynamic-table item to five ParametrizacaoEcf roles (M300, M350,
 * L210, N630, N670) and owns two child lists, part-B table rows and chart-of-accounts rows. Both
 * lists are saved and deleted with it, and the parametrizations are saved or merged with it but
 * never removed by it.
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
public class LancamentosRegistrosEcf implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each child row holds the foreign key in its lancamentosRegistrosEcf field, so it must point
     * back here; a row dropped from this list is deleted through orphan removal.
     */
    @OneToMany(mappedBy = "lancamentosRegistrosEcf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LancamentosRegistrosEcfSecfTabelaDinamica> itemParteB = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_TABELA_DINAMICA")
    private SecfTabelaDinamica itemTabelaDinamica;
    /**
     * The five parametrization links share one type, but each has its own join column, so a single
     * parametrization can fill several roles.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PARAMETRIZACAO_M300")
    private ParametrizacaoEcf parametrizacaoM300;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PARAMETRIZACAO_M350")
    private ParametrizacaoEcf parametrizacaoM350;
    /**
     * The same back-reference and orphan-removal rule as itemParteB applies to these
     * LancamentosRegistrosEcfPlanoConta rows.
     */
    @OneToMany(mappedBy = "lancamentosRegistrosEcf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LancamentosRegistrosEcfPlanoConta> planoConta = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PARAMETRIZACAO_L210")
    private ParametrizacaoEcf parametrizacaoL210;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PARAMETRIZACAO_N630")
    private ParametrizacaoEcf parametrizacaoN630;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PARAMETRIZACAO_N670")
    private ParametrizacaoEcf parametrizacaoN670;

    /**
     * JPA uses this no-argument constructor when loading; both lists start empty rather than null.
     */
    public LancamentosRegistrosEcf() {
    }
}
