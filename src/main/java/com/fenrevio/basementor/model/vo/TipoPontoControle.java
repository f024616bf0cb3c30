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
public class TipoPontoControle implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short ativo;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    /**
     * The same record when the identifier is the same (a lazy proxy included): the control point of
     * a reading is compared with that of the plans of an order saved in a transaction of its own.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TipoPontoControle)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((TipoPontoControle) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return TipoPontoControle.class.hashCode();
    }
}
