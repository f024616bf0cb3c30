/*
 * JPA entity for moving a Double valor from contaOrigem to contaDestino on a date. It also holds
 * an Empresa, history text, an optional HistoricoPadrao and a naoContabilizarTransf string. Only
 * the LoteContabil link cascades operations.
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
public class TransferenciaContaValor implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * contaDestino and contaOrigem point to the same entity type through separate columns,
     * ID_CONTA_DESTINO and ID_CONTA_ORIGEM.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_DESTINO")
    private ContaValores contaDestino;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_ORIGEM")
    private ContaValores contaOrigem;
    private Date dataTransferencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private String historico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_PADRAO")
    private HistoricoPadrao historicoPadrao;
    /**
     * Cascades every operation, so saving the transfer persists a new LoteContabil set here, and
     * removing the transfer also removes that LoteContabil.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    private String naoContabilizarTransf;
    private Double valor;
}
