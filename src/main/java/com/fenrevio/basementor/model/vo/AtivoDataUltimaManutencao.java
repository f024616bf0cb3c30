/*
 * Maps, for an Equipamento and a PlanoManutencaoAtivo, a date plus one Long and two Integer
 * counters.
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
public class AtivoDataUltimaManutencao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ATIVO")
    private Equipamento ativo;
    private Date dataUltimaManutencao;
    private Long numeroColetaGerada;
    /**
     * Integer tops out at 2,147,483,647, and Java arithmetic that goes past it wraps to a negative
     * value before it is stored.
     */
    private Integer valorAcumulado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_MANUTENCAO_ATIVO")
    private PlanoManutencaoAtivo planoManutencaoAtivo;
    private Integer valorUltimaManutencao;
}
