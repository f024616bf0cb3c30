/*
 * JPA entity that stores one dated cash-book line. Each line has a history text, a document
 * number, entry and exit amounts, and a final balance, with no links to other entities.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SecfLivroCaixa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Maps to the DATA_ column instead of the name that would be derived from the field.
     */
    @Column(name = "DATA_")
    private Date data;
    private String historico;
    private String nrDoc;
    private Double saldoFinal;
    private Double valorEntrada;
    private Double valorSaida;
}
