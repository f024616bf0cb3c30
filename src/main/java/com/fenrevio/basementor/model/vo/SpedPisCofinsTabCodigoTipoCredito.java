/*
 * JPA entity with only a sequence-generated identifier and its Lombok getter and setter.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * The table is named explicitly as SPED_PIS_COFIN_TAB_COD_TP_CREDI instead of a name derived from
 * the long class name.
 */
@Entity
@Table(name = "SPED_PIS_COFIN_TAB_COD_TP_CREDI")
@Getter
@Setter
public class SpedPisCofinsTabCodigoTipoCredito implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
}
