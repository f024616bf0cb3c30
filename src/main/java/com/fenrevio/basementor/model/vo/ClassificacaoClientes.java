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
public class ClassificacaoClientes implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): the NF-e/NFC-e build keeps the settlement accounting options per
     * classification for the life of the service.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClassificacaoClientes)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((ClassificacaoClientes) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return ClassificacaoClientes.class.hashCode();
    }

    /**
     * The classification's number (its identifier), as the texts that name it show it; it carries
     * no other name.
     */
    @Override
    public String toString() {
        return String.valueOf(identificador);
    }
}
