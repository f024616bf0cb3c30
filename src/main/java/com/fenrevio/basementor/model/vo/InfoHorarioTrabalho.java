/*
 * Persists an entry tied to a DiaSemana and an EsocCadastroHorario, holding folga, the initial and
 * final times, the interval times and totalHoras as stored values. Nothing here derives totalHoras
 * from the times.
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
public class InfoHorarioTrabalho implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DIA_SEMANA")
    private DiaSemana diaSemana;
    private Short folga;
    private Date horarioFinal;
    private Date horarioInicial;
    private Double totalHoras;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_CADASTRO_HORARIO")
    private EsocCadastroHorario esocCadastroHorario;
    /**
     * This is a second link to EsocCadastroHorario through its own column, so one row can point at
     * two different EsocCadastroHorario rows.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_AUX")
    private EsocCadastroHorario esocAux;
    private Date inicioIntervalo;
    private Date finalIntervalo;
}
