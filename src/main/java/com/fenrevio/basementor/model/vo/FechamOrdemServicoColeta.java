/*
 * Records one reading taken while closing a service order: time, control point type, Coleta and an
 * integer value. It holds the key behind FechamentoOrdemServico.fechamOrdemServicoColeta.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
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
public class FechamOrdemServicoColeta implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataHoraColeta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PONTO_CONTROLE")
    private TipoPontoControle tipoPontoControle;
    /**
     * Integer, so fractional readings cannot be stored.
     */
    private Integer valorColeta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLETA")
    private Coleta coleta;
    /**
     * Must reference the parent closing before saving; the parent's list does not write this
     * column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FECHAMENTO_ORDEM_SERVICO")
    private FechamentoOrdemServico fechamentoOrdemServico;
}
