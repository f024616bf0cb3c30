/*
 * Persisted job function with a code, a description, an hourly reference value, two dates and a
 * lazily loaded Cbo link, whose toString gives the description for display.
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
public class Funcao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Read through ID_CBO on its first access, not when the Funcao is loaded.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CBO")
    private Cbo cbo;
    private String codigoCargo;
    private String descricao;
    private Double valorReferenciaHora;
    private Date dataAtualizacao;
    private Date dataCadastro;

    /**
     * The function's description, as the labels show it.
     */
    @Override
    public String toString() {
        // Returns null when descricao was never set.
        return descricao;
    }
}
