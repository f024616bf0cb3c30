/*
 * A JPA entity whose columns are a Double ativo and the Short tipoDoc described below; both are
 * boxed, so an unset column reads as null, and identificador comes from a sequence.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoValoresTitulos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double ativo;
    /** Title direction the value type applies to: 0 payable, 1 receivable, 2 both. */
    private Short tipoDoc;
}
