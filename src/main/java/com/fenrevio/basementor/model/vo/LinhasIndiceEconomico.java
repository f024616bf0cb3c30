/*
 * Entity for one row of an IndiceEconomico. It holds a description, an expression, a position,
 * sign and bold settings, and the value against its target with their difference and percentage.
 */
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
public class LinhasIndiceEconomico implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    /**
     * The difference and the percentage are stored values; they are not computed from valor and
     * valorMeta here.
     */
    private Double difMetaReal;
    private String expressao;
    private Integer indice;
    private Double informaValor;
    private Integer negrito;
    private Double percMetaRealizado;
    private Integer sinal;
    private Double valor;
    private Double valorMeta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INDICE_ECONOMICO")
    private IndiceEconomico indiceEconomico;

    public LinhasIndiceEconomico() {
    }
}
