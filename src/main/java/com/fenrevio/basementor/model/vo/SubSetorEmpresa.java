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
public class SubSetorEmpresa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigoSubSetor;
    private String descricao;
    private Integer ordem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SETOR_UNIDADE")
    private SetorEmpresa setorUnidade;
    private Short tempoDelayEspera;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_ESTRATEGIA_FILA")
    private TipoEstrategiaFila tipoEstrategiaFila;

    /**
     * The same record when the identifier is the same (a lazy proxy included): the attendance
     * queue (FilaManager) keeps these in memory and compares them with the ones each request reads.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubSetorEmpresa)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((SubSetorEmpresa) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return SubSetorEmpresa.class.hashCode();
    }
}
