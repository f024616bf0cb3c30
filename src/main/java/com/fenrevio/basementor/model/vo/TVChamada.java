package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TVChamada implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigoTV;
    private String descricao;
    private Short exibirTempoMedioEspera;
    @OneToMany(mappedBy = "tvChamada", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TVChamadaSetorEmpresa> tvSetores = new ArrayList<>();

    /**
     * The same record when the identifier is the same (a lazy proxy included): the attendance
     * queue (FilaManager) keeps these in memory and compares them with the ones each request reads.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TVChamada)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((TVChamada) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return TVChamada.class.hashCode();
    }

    /**
     * The TV's description.
     */
    @Override
    public String toString() {
        return descricao;
    }
}
