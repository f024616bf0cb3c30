/*
 * A JPA entity with a nullable Short codigo, whose toString prints that code and nothing else.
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
public class TipoProducaoSped implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short codigo;

    /**
     * The production type's code, as the route labels show it.
     */
    @Override
    public String toString() {
        // String.valueOf on the boxed Short gives "5" for 5 and the text "null" when codigo is
        // unset.
        return String.valueOf(codigo);
    }
}
