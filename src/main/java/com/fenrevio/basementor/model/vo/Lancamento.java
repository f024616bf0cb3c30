/*
 * Persistent accounting entry: a value posted on a date against a debit account and a credit
 * account, grouped in an accounting lot and tied to company, company group, result center and
 * standard history. It owns its cost-center split rows, which are saved and deleted with it, while
 * every many-to-one link loads lazily.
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
public class Lancamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_RESULTADO_CONT_FIN")
    private CentroResultadoContFin centroResultadoContFin;
    private Date dataLancamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
    private String historico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_PADRAO")
    private HistoricoPadrao historicoPadrao;
    /**
     * LancamentoCTBCentroCustos.lancamentoContabil owns the foreign key, so a split row must both
     * be added here and point back to this entry; removing it from the list deletes it through
     * orphan removal.
     */
    @OneToMany(mappedBy = "lancamentoContabil", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LancamentoCTBCentroCustos> lancamentosCtbCentroCustos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CRED")
    private PlanoConta planoContaCred;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DEB")
    private PlanoConta planoContaDeb;
    /**
     * Double holds a binary approximation, so a value such as 0.1 is not stored exactly, and
     * totals of split rows can differ from this value by rounding.
     */
    private Double valor;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short gerado;

    public Lancamento() {
    }
}
