/*
 * Persists one line of an ImpTransfSaldoContabil: a dated Double valor, a historico text, a Short
 * creditoDebito code, three lazily loaded PlanoConta links, a CentroResultadoContFin, an importing
 * Empresa and a LoteContabil. Its impTransfSaldoContabil field is the owning side of the header's
 * itensSaldo list, so it must be set for the line to stay attached.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ImpTransfSaldoContabilItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_RESULTADO_CONT_FIN")
    private CentroResultadoContFin centroResultadoContFin;
    private Short creditoDebito;
    private Date dataLancamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA_IMPORTACAO")
    private Empresa empresaImportacao;
    private String historico;
    /**
     * Cascade ALL means that persisting or removing this line also persists or removes its
     * LoteContabil. This matters when several lines share one lot.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_ATUAL")
    private PlanoConta planoContaAtual;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CREDITO")
    private PlanoConta planoContaCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DEBITO")
    private PlanoConta planoContaDebito;
    private Double valor;
    private Short codigoContaAlterado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_IMP_TRANSF_SALDO_CONTABIL")
    private ImpTransfSaldoContabil impTransfSaldoContabil;

    public ImpTransfSaldoContabilItem() {
    }
}
