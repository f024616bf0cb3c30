/*
 * Maps a row with a generated identifier, a numeroCarteira text and a dataBaixa date, with no
 * links to other entities.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

/**
 * Health-plan card of an employee's dependent.
 */
@Entity
@Getter
@Setter
public class DadosDepPlanoSaude implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String numeroCarteira;
    /**
     * Null while unset, as the field has no default.
     */
    private Date dataBaixa;
}
