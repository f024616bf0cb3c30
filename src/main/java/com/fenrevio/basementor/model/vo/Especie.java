package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class Especie implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_ESPECIE")
    private Long identificador;
    private String nome;

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): the auxiliary code of a product being saved and the release of a purchase
     * order look the species up in parametrizations read in the current session.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Especie)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((Especie) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return Especie.class.hashCode();
    }
}
