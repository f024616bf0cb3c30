/*
 * Persists one invoice reference inside a container: access key text, Long number, serie and a
 * Double unidMedidaRat, linked lazily to its CteContainer.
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
public class CteInfNotaFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chaveAcesso;
    /**
     * Owning side of CteContainer.notasFiscais, so this field, not that list, decides the
     * ID_CTE_CONTAINER value stored.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CTE_CONTAINER")
    private CteContainer cteContainer;
    private Long numeroNota;
    private String serie;
    private Double unidMedidaRat;

    public CteInfNotaFiscal() {
    }
}
