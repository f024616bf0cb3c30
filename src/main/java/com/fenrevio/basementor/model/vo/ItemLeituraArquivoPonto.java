/*
 * JPA entity for one day of a time-clock file reading. It holds up to four entry and exit time
 * pairs, hours to work, hours worked and an hour balance, linked lazily to an InfoHorarioTrabalho.
 * Nothing in this class derives saldoHoras from the totals; each value is set on its own through
 * its setter.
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
public class ItemLeituraArquivoPonto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String dadosItemAntesAlteracao;
    private Date dataResumo;
    private Date entrada1;
    private Date entrada2;
    private Date entrada3;
    private Date entrada4;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INFO_HORARIO")
    private InfoHorarioTrabalho infoHorario;
    private Short informarManual;
    private Date saida1;
    private Date saida2;
    private Date saida3;
    private Date saida4;
    private Double totalHorasATrabalhar;
    private Double totalHorasTrabalhadas;
    private Double saldoHoras;
}
