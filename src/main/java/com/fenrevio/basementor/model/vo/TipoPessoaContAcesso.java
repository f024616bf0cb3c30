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
public class TipoPessoaContAcesso implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    private Short peso;
    private Short tempoDelayEspera;
    private Long tempoMaximoEspera;
    private Short ativo;
    private Integer ordem;
    private Short selecionavel;

    /**
     * The same record when the identifier is the same (a lazy proxy included): the attendance
     * queue (FilaManager) keeps these in memory and compares them with the ones each request reads.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TipoPessoaContAcesso)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((TipoPessoaContAcesso) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return TipoPessoaContAcesso.class.hashCode();
    }
}
