package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Column;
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
public class SubEspecie implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_SUB_ESPECIE")
    private Long identificador;
    private String nome;
    private Date dataAtualizacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESPECIE")
    private Especie especie;

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): the auxiliary code of a product being saved looks the sub-species up in
     * its parametrization, read in the current session.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubEspecie)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((SubEspecie) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return SubEspecie.class.hashCode();
    }

    /**
     * The sub-species' name, as the parametrization labels show it.
     */
    @Override
    public String toString() {
        return nome;
    }
}
