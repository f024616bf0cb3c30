/*
 * Join entity between an EsocAmbienteTrabalho and a DepartamentoColaborador, stored in a table
 * whose name is set explicitly.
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
@Table(name = "ESOC_AMBIEN_TRABAL_DEPART_COLAB")
@Getter
@Setter
public class EsocAmbienteTrabalhoDepartamentoColaborador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DEPARTAMENTO_COLABORADOR")
    private DepartamentoColaborador departamentoColaborador;
    /**
     * This is the owning side of the parent's esocAmbienteTrabalhoDepartamentoColaborador list.
     * Unless this field is set, the cascaded row is saved without ID_ESOC_AMBIENTE_TRABALHO.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_AMBIENTE_TRABALHO")
    private EsocAmbienteTrabalho esocAmbienteTrabalho;

    /**
     * No-argument constructor that JPA uses when it loads rows.
     */
    public EsocAmbienteTrabalhoDepartamentoColaborador() {
    }
}
