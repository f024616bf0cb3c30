/*
 * Maps the IPI settings of a fiscal model: a Double rate, lazy references to the enquadramento
 * class and IPI incidence, Short base-composition values and an Integer rate type. The class has
 * no behaviour beyond the generated accessors.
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
public class ModeloFiscalIpi implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaIpi;
    /**
     * Both references are lazy proxies, so read their fields while the persistence context is
     * open.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSE_ENQUADRAMENTO_IPI")
    private ClasseEnquadramentoIPI classeEnquadramentoIpi;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_IPI")
    private IncidenciaIpi incidenciaIpi;
    private Short incluiDesconto;
    private Short incluiDespAcess;
    private Short incluiFrete;
    private Short incluiSeguro;
    private Short ipiCompoeBcIcms;
    private Short recuperarTributosIPI;
    /**
     * This setting is read and written as an Integer, while the other settings in this entity are
     * Shorts.
     */
    private Integer tipoAliquotaIpi;
}
