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
public class UnidadeFederativa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codIbge;
    private String descricao;
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_PAIS")
    private Pais pais;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_TRANSPORTE")
    private PessoaTransporte pessoaTransporte;
    private String sigla;

    /**
     * The same state when the ids are the same (read in different sessions, through a proxy
     * included), as the callers compare them with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UnidadeFederativa)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((UnidadeFederativa) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return UnidadeFederativa.class.hashCode();
    }

    /**
     * The state's abbreviation, as the texts that name a state ("UF:" + uf, the substitute state of a quotation) show it.
     */
    @Override
    public String toString() {
        return sigla;
    }
}
