/*
 * Entity for one row of an IndiceGerencial. It holds a description, an expression, a position,
 * display settings, an update date, and real, target and provisioned values with their differences
 * and percentages.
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
public class LinhasIndiceGerencial implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataAtualizacao;
    private String descricao;
    private String expressao;
    private Integer indice;
    private Integer informaValor;
    private Integer negrito;
    private Integer sinal;
    private Double valor;
    private Double valorMeta;
    private Double valorProvisionado;
    /**
     * Differences and percentages, including the provisioned variants, are stored values. Nothing
     * here recomputes them when valor, valorMeta or valorProvisionado change.
     */
    private Double difMetaReal;
    private Double difMetaRealProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INDICE_GERENCIAL")
    private IndiceGerencial indiceGerencial;
    private Double percMetaRealizado;
    private Double percMetaRealizadoProv;
    private Double valorRealProvisionado;

    public LinhasIndiceGerencial() {
    }
}
