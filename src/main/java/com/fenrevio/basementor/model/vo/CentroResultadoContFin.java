package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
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
public class CentroResultadoContFin implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Date dataCadastro;
    private String descricao;

    public CentroResultadoContFin() {
    }

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): the postings of a settlement are merged by the result centre of the cached
     * accounting options.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CentroResultadoContFin)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((CentroResultadoContFin) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return CentroResultadoContFin.class.hashCode();
    }
}
