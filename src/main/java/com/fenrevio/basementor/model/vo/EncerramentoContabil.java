/*
 * Header row of a closing run for a company or company group, covering a year and a date range. It
 * holds three PlanoConta references, history texts with matching HistoricoPadrao references, and a
 * list of items it owns. Its BloqueioGeral reference cascades all operations, so persisting the
 * header persists that block, and removing the header removes the block too.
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
public class EncerramentoContabil implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Integer ano;
    /**
     * Unlike the other references here, this one cascades every operation, including remove.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BLOQUEIO_GERAL")
    private BloqueioGeral bloqueioGeral;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_CREDORA")
    private PlanoConta contaCredora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_DEVEDORA")
    private PlanoConta contaDevedora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_RESULTADO")
    private PlanoConta contaResultado;
    private Date dataFinal;
    private Date dataInicial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
    /**
     * Free-text historico and historicoLanc sit beside HistoricoPadrao references with matching
     * names. Nothing in this class decides which one applies.
     */
    private String historico;
    private String historicoLanc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_PADRAO")
    private HistoricoPadrao historicoPadrao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_PADRAO_LANC")
    private HistoricoPadrao historicoPadraoLanc;
    /**
     * Items point back through EncerramentoContabilItem.encerramentoContabil
     * (ID_ENCERRAMENTO_CONTABIL). Removing an item from the list deletes it, and the item's own
     * cascades then delete its lots and year balances.
     */
    @OneToMany(mappedBy = "encerramentoContabil", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EncerramentoContabilItem> itensEncerramentoContabil = new ArrayList<>();
    private Short bloquearPeriodo;
}
