package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class CentroAtendSubSetEmpresa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigoCentroAtendimento;
    private String nome;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SUB_SETOR_UNIDADE")
    private SubSetorEmpresa subSetorUnidade;

    /**
     * The same record when the identifier is the same (a lazy proxy included): the attendance
     * queue (FilaManager) keeps these in memory and compares them with the ones each request reads.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CentroAtendSubSetEmpresa)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((CentroAtendSubSetEmpresa) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return CentroAtendSubSetEmpresa.class.hashCode();
    }
}
