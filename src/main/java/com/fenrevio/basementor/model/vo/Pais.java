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
public class Pais implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codIbge;
    private String descricao;

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): the rate difference applies between states of the same country.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pais)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((Pais) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return Pais.class.hashCode();
    }
}
