/*
 * Processing step of a sensor entry, recording which SmartComponentPref runs and its indice. It is
 * stored in the explicitly named table EQUI_COLET_DADOS_ATIVO_PROC_IOT.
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
@Table(name = "EQUI_COLET_DADOS_ATIVO_PROC_IOT")
@Getter
@Setter
public class EquipColetaDadosAtivoProcIOT implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SMART_COMPONENTE")
    private SmartComponentPref smartComponente;
    /**
     * Owning side of the sensor's itensProcessamento list, so set it when adding a step or the row
     * is saved without a sensor. The mapping does not use indice to order that list.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUI_COLE_DADO_ATIV_SENS_IOT")
    private EquipColetaDadosAtivoSensorIOT equipColetadoDadosAtivoSensorIOT;
    private Integer indice;

    public EquipColetaDadosAtivoProcIOT() {
    }
}
