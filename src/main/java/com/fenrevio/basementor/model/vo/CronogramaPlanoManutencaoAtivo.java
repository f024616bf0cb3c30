/*
 * Join entity between a CronogramaOrdemServico and a PlanoManutencaoAtivo, stored in the
 * explicitly named table CRONOGRAM_PLANO_MANUTENCA_ATIVO; each row holds both foreign keys plus
 * its own generated key.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "CRONOGRAM_PLANO_MANUTENCA_ATIVO")
@Getter
@Setter
public class CronogramaPlanoManutencaoAtivo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of the schedule's planoManutencao list, so this field, not the list, decides
     * what is written to ID_CRONOGRAMA.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CRONOGRAMA")
    private CronogramaOrdemServico cronograma;
    /**
     * No cascade, so the plan must already be managed when the row is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_MANUTENCAO_ATIVO")
    private PlanoManutencaoAtivo planoManutencaoAtivo;

    public CronogramaPlanoManutencaoAtivo() {
    }
}
