/*
 * Persists a person category with a description and registration date, scoped to one Empresa
 * through ID_EMPRESA. CategoriaPessoaModFiscal rows point to it, and toString gives the
 * description for display.
 */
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
public class CategoriaPessoa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    /**
     * JPA builds instances from rows through this no-argument constructor.
     */
    public CategoriaPessoa() {
    }

    /**
     * The category's description, as the parametrization labels and messages show it.
     */
    @Override
    public String toString() {
        // Returns null when descricao is unset, so callers that concatenate it print "null".
        return descricao;
    }
}
